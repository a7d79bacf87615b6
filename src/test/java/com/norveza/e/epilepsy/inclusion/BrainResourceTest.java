/*
 * Robolectric tests that start as a patient through ProfileTest's helpers and open the brain
 * resource and about screens from the menu. They check which asset page each list row loads, that
 * the asset exists, and the about texts.
 */
package com.norveza.e.epilepsy.inclusion;

import static com.norveza.e.epilepsy.inclusion.ProfileTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.Activity.RootViewActivity;
import com.norveza.e.epilepsy.inclusion.Model.SettingModel;
import com.norveza.e.epilepsy.inclusion.Model.UserRollModel.USER_ROLL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The very tall screen lets the list lay out every row, so getChildAt reaches even the thirteenth
 * medicine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class BrainResourceTest {

    private RootViewActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        activity = start(USER_ROLL.PATIENT);
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.event_list_list_view);
    }

    /** Opens the row, returns the asset the page shows (checking that it exists) and goes back. */
    private String openPage(int position) throws Exception {
        list().getChildAt(position).performClick();
        idle();
        // The content fragment's view is the WebView itself, and its Robolectric shadow reports
        // the last URL it was asked to load.
        String url = shadowOf((WebView) activity.getSupportFragmentManager().findFragmentById(R.id.main_view_content).getView()).getLastLoadedUrl();
        String asset = url.substring("file:///android_asset/".length());
        // open throws when the asset is missing, which fails the test.
        activity.getAssets().open(asset).close();
        // Going back returns to the list, so the next call clicks a row of the list again.
        activity.onBackPressed();
        idle();
        return asset;
    }

    @Test
    public void eachRowOpensItsPageInTheCurrentLanguage() throws Exception {
        open(activity, R.string.menu_item_brain_resource);

        // Row 2 is skipped here because it opens a sub-list, which the next test covers.
        assertEquals("br_1_1.html", openPage(0));
        assertEquals("br_2_1.html", openPage(1));
        assertEquals("br_4_1.html", openPage(3));
        assertEquals("br_5_1.html", openPage(4));
        SettingModel.sharedInstance(activity).setLanguageSelected(SettingModel.LANGUAGE.CHINESE);
        // After switching to Chinese the same row loads the _2 page instead of _1.
        assertEquals("br_1_2.html", openPage(0));
    }

    @Test
    public void medicineSideEffectRowListsThirteenMedicinesEachOpeningItsPage() throws Exception {
        open(activity, R.string.menu_item_brain_resource);
        list().getChildAt(2).performClick();
        idle();

        assertEquals(13, list().getCount());
        for (int i = 0; i < 13; i++) {
            // Each medicine row i loads br_3/i_1.html, and going back lands on the medicine list
            // rather than the top list.
            assertEquals("br_3/" + i + "_1.html", openPage(i));
        }
    }

    @Test
    public void aboutOpensFromTheMenuWithTheAppNameAndVersion() {
        open(activity, R.string.menu_item_about);

        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.about_app_name)).getText().toString());
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());
        assertEquals(activity.getString(R.string.menu_item_about), ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());
    }
}
