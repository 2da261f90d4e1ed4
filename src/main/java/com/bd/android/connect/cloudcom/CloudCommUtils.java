package com.bd.android.connect.cloudcom;

import android.content.Context;
import android.os.Build;

import com.bd.android.connect.BDUtils;

/**
 * URL and header helpers of the cloud client.
 */
class CloudCommUtils {

    static String createServiceURL(String server, String api) {
        // Joins with exactly one slash: ("srv/", "a") and ("srv", "/a") both give "srv/a". A null
        // or empty api gives the server alone.
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        if (api == null || api.isEmpty()) {
            return base;
        }
        return base + (api.startsWith("/") ? api : "/" + api);
    }

    static String buildUserAgentHeader(Context context) {
        // A null context gives no header rather than a partial one.
        if (context == null) {
            return null;
        }
        return context.getPackageName() + "/" + BDUtils.getRunningAppVersionName(context)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
