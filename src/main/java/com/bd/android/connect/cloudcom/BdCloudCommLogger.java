package com.bd.android.connect.cloudcom;

import android.util.Log;

import com.bd.android.connect.BDUtils;

/**
 * Log of the cloud requests; written on debug builds only.
 */
class BdCloudCommLogger {

    static void logToFileInPrivateZone(int level, String tag, String message) {
        // Output goes to logcat, not a file, and only when DEBUG is set.
        if (BDUtils.DEBUG) {
            Log.println(level, tag, message);
        }
    }
}
