/*
 * Static helpers that write debug messages, and errors with their throwables, to Android's log
 * under one fixed tag.
 */
package unnamed;

import android.util.Log;

/**
 * Logs under one tag.
 */
public final class Logger {
    private static final String TAG = "MmcDownloads";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
