/*
 * Logging under one fixed tag, plus a null-or-empty string check; logDebug formats only when
 * arguments are passed.
 */
package com.common.base.util;

import android.util.Log;

/**
 * Small string and logging helpers shared by the app.
 */
public class AppUtils {
    static final String TAG = "VoiceCalc";

    public static boolean isNotEmpty(String s) {
        // Null and "" give false, while a string of spaces gives true.
        return s != null && s.length() > 0;
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /**
     * The message is a format only when arguments are given.
     */
    public static void logDebug(String message, Object... args) {
        // Without arguments a message such as "50%" is logged as written rather than passed to
        // String.format.
        Log.d(TAG, message == null || args.length == 0 ? String.valueOf(message) : String.format(message, args));
    }
}
