/*
 * Writes tagged logcat messages behind two static switches: DEBUG gates debug and error output,
 * while errorLoggingEnabled gates exceptions.
 */
package com.brarizo.mobile.util;

import android.util.Log;

import java.util.Locale;

public final class Logger {

    private static String TAG = "BfdAgent";

    public static boolean DEBUG = false;
    public static boolean errorLoggingEnabled = false;

    public static void logDebug(String message, Object... params) {
        if (DEBUG) {
            Log.d(TAG, format(message, params));
        }
    }

    public static void logError(String message, Object... params) {
        if (DEBUG) {
            Log.e(TAG, format(message, params));
        }
    }

    public static void logException(Throwable t, String message, Object... params) {
        if (errorLoggingEnabled) {
            Log.e(TAG, format(message, params), t);
        }
    }

    /**
     * The formatted text is run through String.format again, so a "%" left in it throws and the
     * raw message is returned; null params use message itself as the format.
     */
    private static String format(String message, Object... params) {
        try {
            return String.format(Locale.US, (params == null ? message : String.format(Locale.US, message, params)));
        } catch (Exception e) {
        }

        return message;
    }
}
