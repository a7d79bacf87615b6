/*
 * Process-wide wrapper around one private SharedPreferences file that reads and writes string and
 * boolean values by key. Callers reach the single instance through sharedInstance and need no
 * further setup.
 */
package com.norveza.e.epilepsy.inclusion.Manager;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalReadWriteHelper {

    private static final String PREF_NAME = "LocalReadWrite";

    private static LocalReadWriteHelper instance;

    private Context _context;

    public static synchronized LocalReadWriteHelper sharedInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds no activity; the context
            // passed on later calls is ignored.
            instance = new LocalReadWriteHelper(context.getApplicationContext());
        }
        return instance;
    }

    private LocalReadWriteHelper(Context context) {
        this._context = context;
    }

    private SharedPreferences getPreferences() {
        return _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getStringPreference(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public boolean getBooleanPreference(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public void savePreference(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public void savePreference(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
