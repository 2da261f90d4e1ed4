package com.bd.android.connect.analytics;

import com.bd.android.connect.BDUtils;

/**
 * Usage events of the connect SDK (category, action, label). No analytics backend is configured
 * for the SDK here, so events go to the debug log.
 */
public class AnalyticsV4 {

    public static void trackEvent(String category, String action, String label) {
        // Joined with "/": ("scan", "start", null) logs "scan/start/null".
        BDUtils.logDebugInfo("AnalyticsV4", category + "/" + action + "/" + label);
    }
}
