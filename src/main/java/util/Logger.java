/*
 * Writes info-level messages under one fixed tag, with the text built by String.format.
 */
package util;

import android.util.Log;

/**
 * The app's logger, on android.util.Log.
 */
public final class Logger {

    private static final String TAG = "SlovenskoKviz";

    public static void info(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }
}
