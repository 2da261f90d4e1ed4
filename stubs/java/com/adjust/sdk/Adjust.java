package com.adjust.sdk;

/**
 * Stand-in for the Adjust attribution/tracking SDK (not served by the registry): a plain
 * stand-in that lets the app's tracking calls run. It keeps the enabled switch; events are
 * dropped, nothing is sent anywhere.
 */
public final class Adjust {

    private static volatile boolean enabled = true;

    private Adjust() {
    }

    public static void trackEvent(String eventToken) {
        // dropped: there is no tracking service
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
