/*
 * Thin wrappers over android.util.Log that send info, error and debug lines under one shared tag.
 */
package com.norveza.e.epilepsy.inclusion.Other;

import android.util.Log;

/**
 * Formats the message only when arguments are given, so a plain message may contain '%'.
 */
public class BZLog {

    private static final String TAG = "E_EpilepsyInclusion";

    public static void i(String format, Object... args) {
        Log.i(TAG, message(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, message(format, args));
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, message(format, args));
    }

    private static String message(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        // So i("100%") logs as written, while i("%d%%", 5) formats to "5%"; a null format logs
        // "null".
        return args.length == 0 ? format : String.format(format, args);
    }
}
