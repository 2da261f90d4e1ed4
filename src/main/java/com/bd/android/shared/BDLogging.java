package com.bd.android.shared;

import android.util.Log;

/**
 * Error log of the SDKs.
 */
public class BDLogging {

    private static final String TAG = "BDLogging";

    public static void Log_ERROR(String message) {
        // The fresh Throwable puts the caller's stack trace in the log.
        Log.e(TAG, message, new Throwable());
    }

    public static void Log_ERROR_NO_STACKTRACE(String message) {
        Log.e(TAG, message);
    }
}
