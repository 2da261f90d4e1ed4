/*
 * Reads feature settings from four preference sources and reports each enabled or chosen option to
 * Adjust as an event with a fixed token. trackPreferences is the one public entry point and runs
 * the groups in a fixed order, ending with one event for the platform version. Every call sends
 * the events again, because nothing records what was already sent. Boolean options send an event
 * only when set, while interval settings map the chosen day count to one token and send nothing
 * for values not listed.
 */
package de.melteza.mobilesecurity.adjustData;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.adjust.sdk.Adjust;

import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.webportal.android.Preferences;

/**
 * Utility class which tracks various preferences as events in adjust.
 */
public class AdjustTracker {
    private Preferences preferences;
    private MobileSecurityPreferences mobileSecurityPreferences;
    private SharedPreferences sharedPreferences;
    private BasePreferences basePreferences;

    /**
     * All four preference wrappers are built once from the same context and are queried again on
     * each trackPreferences call.
     */
    public AdjustTracker(Context context) {
        preferences = new Preferences(context);
        mobileSecurityPreferences = new MobileSecurityPreferences(context);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        basePreferences = new BasePreferences(context);
    }

    /**
     * Any exception in an earlier group stops the later groups, including the version event.
     */
    public void trackPreferences() {
        trackAntiTheftPreferences();
        trackWebProtectionPreferences();
        trackAppProtectionPreferences();
        trackKidsGuardPreferences();
        trackPanicButtonPreferences();
        trackSettingsPreferences();
        trackAndroidVersion();
    }

    private void trackAndroidVersion() {
        // Several levels share a token: JELLY_BEAN through KITKAT_WATCH send one, both LOLLIPOP
        // levels another, both N levels a third, both O levels a fourth; M, P and Q each have
        // their own, and any other level, older or newer, falls to default.
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.JELLY_BEAN:
                Adjust.trackEvent("i8x2pq");
                break;
            case Build.VERSION_CODES.JELLY_BEAN_MR1:
                Adjust.trackEvent("i8x2pq");
                break;
            case Build.VERSION_CODES.JELLY_BEAN_MR2:
                Adjust.trackEvent("i8x2pq");
                break;
            case Build.VERSION_CODES.KITKAT:
                Adjust.trackEvent("i8x2pq");
                break;
            case Build.VERSION_CODES.KITKAT_WATCH:
                Adjust.trackEvent("i8x2pq");
                break;
            case Build.VERSION_CODES.LOLLIPOP:
                Adjust.trackEvent("pzpifz");
                break;
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                Adjust.trackEvent("pzpifz");
                break;
            case Build.VERSION_CODES.M:
                Adjust.trackEvent("qbq4k3");
                break;
            case Build.VERSION_CODES.N:
                Adjust.trackEvent("hs1d3m");
                break;
            case Build.VERSION_CODES.N_MR1:
                Adjust.trackEvent("hs1d3m");
                break;
            case Build.VERSION_CODES.O:
                Adjust.trackEvent("l2ox58");
                break;
            case Build.VERSION_CODES.O_MR1:
                Adjust.trackEvent("l2ox58");
                break;
            case Build.VERSION_CODES.P:
                Adjust.trackEvent("g2wpti");
                break;
            case Build.VERSION_CODES.Q:
                Adjust.trackEvent("gtalja");
                break;
            default:
                Adjust.trackEvent("r8n0x6");
        }
    }

    private void trackAntiTheftPreferences() {
        if (mobileSecurityPreferences.lockOnSimChange())
            Adjust.trackEvent("nmsosr");
        if (mobileSecurityPreferences.locateOnSimChange())
            Adjust.trackEvent("6an6ou");
        if (mobileSecurityPreferences.isSignalFlareEnabled())
            Adjust.trackEvent("1alv5r");
        if (mobileSecurityPreferences.isHeadsetProtectionEnabled())
            Adjust.trackEvent("931l9u");
        // This flag comes from the web portal Preferences rather than MobileSecurityPreferences.
        if (preferences.isWebPortalEnabled())
            Adjust.trackEvent("5xch9q");
    }

    private void trackWebProtectionPreferences() {
        if (mobileSecurityPreferences.isWebshieldActivated())
            Adjust.trackEvent("twvljm");
        if (mobileSecurityPreferences.isWebshieldOnlyWlan())
            Adjust.trackEvent("ds3cj5");
    }

    private void trackAppProtectionPreferences() {
        if (mobileSecurityPreferences.isAppProtectionActivated())
            Adjust.trackEvent("qydnsr");
    }

    private void trackKidsGuardPreferences() {
        // Any non-zero browser mode counts as enabled and sends one event, whichever mode is set.
        if (mobileSecurityPreferences.getKidsguardBrowserMode() != 0)
            Adjust.trackEvent("bcjt9b");
        // These keys are read straight from the default shared preferences, and a missing key
        // counts as false.
        if (sharedPreferences.getBoolean("KIDSGUARD_AIRPLANE_MODE", false))
            Adjust.trackEvent("gxf7e3");
        if (sharedPreferences.getBoolean("KIDSGUARD_WIFI_OFF", false))
            Adjust.trackEvent("6ijfrm");
        if (sharedPreferences.getBoolean("KIDSGUARD_FIX_VOLUME_KEYS_CALLS", false))
            Adjust.trackEvent("kmpllk");
        // The event is sent when the overall usage time is not limited.
        if (!mobileSecurityPreferences.isKidsguardOverallUsageTimeLimited())
            Adjust.trackEvent("gpuish");
    }

    /**
     * Empty, so trackPreferences sends nothing for this group.
     */
    private void trackPanicButtonPreferences() {
    }

    private void trackSettingsPreferences() {
        if (mobileSecurityPreferences.isBrowserEnabled())
            Adjust.trackEvent("qcqmbh");
        if (mobileSecurityPreferences.isPeriodicUpdate())
            Adjust.trackEvent("l7cbke");
        // An unset value defaults to "1", so the one-day update event is sent.
        String periodicUpdateFreq = sharedPreferences.getString("PERIODIC_UPDATE_FREQ", "1");
        trackUpdateInterval(periodicUpdateFreq);
        if(basePreferences.isPeriodicUpdateWifiOnly())
            Adjust.trackEvent("fit5w7");
        trackScanSettingsPreferences();
        if(mobileSecurityPreferences.isWebshieldOnlyWlan())
            Adjust.trackEvent("ds3cj5");
        if(mobileSecurityPreferences.isSpoofDetectionActivated())
            Adjust.trackEvent("91895e");
    }

    private void trackScanSettingsPreferences() {
        if(sharedPreferences.getBoolean("SCAN_ON_INSTALL", false))
            Adjust.trackEvent("cekw6e");
        if(sharedPreferences.getBoolean("ENABLE_TIMED_SCAN", false))
            Adjust.trackEvent("k5ojeh");
        if(sharedPreferences.getBoolean("BATTERY_SKIP", false))
            Adjust.trackEvent("9yz9q3");
        if(sharedPreferences.getBoolean("SCAN_POWER_CONNECTED", false))
            Adjust.trackEvent("7pddsg");
        // The day count comes from BasePreferences rather than from a raw key.
        int periodicScanIntervalDays = basePreferences.getPeriodicScanIntervalDays();
        trackScanInterval(periodicScanIntervalDays);
    }

    private void trackUpdateInterval(String periodicUpdateFreq) {
        // The stored string is parsed first; a non-numeric value throws NumberFormatException,
        // which ends trackPreferences before the remaining settings events. A parsed value such as
        // 2 matches no case and sends nothing.
        switch (Integer.valueOf(periodicUpdateFreq)) {
            case 1:
                Adjust.trackEvent("ua5o9g");
                break;
            case 3:
                Adjust.trackEvent("343np5");
                break;
            case 7:
                Adjust.trackEvent("u9nqzb");
                break;
            case 14:
                Adjust.trackEvent("yheims");
                break;
            case 30:
                Adjust.trackEvent("g3xrkh");
                break;
        }
    }

    private void trackScanInterval(int periodicScanIntervalDays) {
        // Uses the same day values as the update interval but separate tokens, so scan and update
        // choices are reported apart; other values send nothing.
        switch (periodicScanIntervalDays) {
            case 1:
                Adjust.trackEvent("7gtj8p");
                break;
            case 3:
                Adjust.trackEvent("lhdihd");
                break;
            case 7:
                Adjust.trackEvent("873bog");
                break;
            case 14:
                Adjust.trackEvent("nexi7s");
                break;
            case 30:
                Adjust.trackEvent("ss15ll");
                break;
        }
    }
}
