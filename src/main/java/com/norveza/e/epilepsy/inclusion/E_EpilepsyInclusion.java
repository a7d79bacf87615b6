/*
 * Application subclass that builds one analytics Tracker on first request and keeps it. Its static
 * helpers switch the app's language by setting both the JVM default locale and the resource
 * configuration of the given context.
 */
package com.norveza.e.epilepsy.inclusion;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

public class E_EpilepsyInclusion extends Application {

    private static final String TRACKING_ID = "UA-00000000-0";

    private Tracker _tracker;

    public static void setLocaleEn(Context context) {
        setLocale(context, Locale.ENGLISH);
    }

    public static void setLocaleZh(Context context) {
        setLocale(context, Locale.CHINESE);
    }

    /**
     * Only the Resources of the passed context are updated, so views that already show text keep
     * their old strings until they are rebuilt.
     */
    private static void setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two trackers.
     */
    synchronized public Tracker getDefaultTracker() {
        if (_tracker == null) {
            _tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return _tracker;
    }
}
