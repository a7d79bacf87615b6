#!/usr/bin/env bash
# Run by Maven at generate-sources. Maven puts no AAR on a class path, so this unpacks the AARs
# that maven-dependency-plugin copied to target/aar: their classes go to target/classes (the
# test-only ones to target/test-classes) and their resources join the app's in one aapt run, which
# writes R for the app and each library and the resource package Robolectric reads, with the
# assets.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
rm -rf "$target/aar/unpacked" "$target/generated-sources/r"
mkdir -p "$target/aar/unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

libraryResources=()
for kind in main test; do
    classes=$target/classes
    [ "$kind" = test ] && classes=$target/test-classes
    for aar in "$target/aar/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        unpacked=$target/aar/unpacked/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$unpacked"
        for jar in "$unpacked"/classes.jar "$unpacked"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$classes"
        done
        if [ "$kind" = main ] && [ -d "$unpacked/res" ]; then
            libraryResources+=(-S "$unpacked/res")
        fi
    done
done

# chart.html draws with Highcharts, taken from the npm registry at a pinned version into the packed
# assets beside the app's own.
assets=$target/assets
rm -rf "$assets" && cp -r src/main/assets "$assets"
if [ ! -f "$target/npm/package/highcharts.js" ]; then
    mkdir -p "$target/npm"
    (cd "$target/npm" && tar xzf "$(npm pack --silent highcharts@13.1.1)" package/highcharts.js)
fi
cp "$target/npm/package/highcharts.js" "$assets/"

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${libraryResources[@]}" \
    --extra-packages com.actionbarsherlock:com.caldroid:com.nhaarman.supertooltips \
    -A "$assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$assets
android_custom_package=com.norveza.e.epilepsy.inclusion
PROPERTIES
