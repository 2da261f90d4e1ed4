/*
 * Stores the market integrity report settings and state in the app's default shared preferences,
 * behind one shared instance that getInstance creates from the application context. Protocol reads
 * the infected-before-scan flag, the signature file age, the licensee and the precompiled odex
 * count from it when building a report, and records the name of the last report file for non-app
 * scans. Each setter writes one key with apply, so the getters see the change at once while the
 * disk write happens asynchronously.
 */
package de.melteza.mii;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import de.melteza.mobilesecurity.update.ApplicationInfoFactory;

/**
 * Preferences for the Market Integrity.
 * This class is a Singleton.
 */
@SuppressWarnings("JavaDoc")
public class MiiPreferences {

    /**
     * 14 days in milliseconds: 14 × 24 × 3600 × 1000 = 1,209,600,000.
     */
    private static final Long TWO_WEEKS = 1209600000L;
    private static MiiPreferences instance;

    private final SharedPreferences preferences;

    /**
     * Returns the existing instance when there is one; otherwise a null context yields null, and a
     * non-null one creates the instance from its application context rather than from the caller's
     * context.
     */
    public static MiiPreferences getInstance(final Context context) {
        if (instance != null)
            return instance;
        else {
            if (context != null) {
                synchronized (MiiPreferences.class) {
                    instance = new MiiPreferences(context.getApplicationContext());
                    return instance;
                }
            } else {
                return null;
            }
        }
    }

    private MiiPreferences(final Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setLastProtocolName(String useLastProtocolName) {
        preferences.edit().putString("LAST_CREATED_REPORT", useLastProtocolName).apply();
    }

    public String getLastProtocolName() {
        return preferences.getString("LAST_CREATED_REPORT", "");
    }

    public void setWasInfectedBeforeThisScan(boolean wasInfectedBefore) {
        preferences.edit().putBoolean("WASINFECTED", wasInfectedBefore).apply();
    }

    /**
     * Compares the time elapsed since the stored update time with two weeks; when no time was ever
     * stored the default is the current time, so the result is false. Example: a time stored 15
     * days ago gives about 1,296,000,000 ms, which exceeds TWO_WEEKS, so true.
     */
    public boolean getWasSigFileOlderThan2Weeks() {
        return System.currentTimeMillis() - preferences.getLong("SIGSOLD", System.currentTimeMillis())
                > TWO_WEEKS.longValue();
    }

    /** The signature file's update time, which getWasSigFileOlderThan2Weeks reads. */
    public void setLastSigfileUpdateTime(long time) {
        preferences.edit().putLong("SIGSOLD", time).apply();
    }

    public boolean getWasInfectedBeforeThisScan() {
        return preferences.getBoolean("WASINFECTED", false);
    }

    /**
     * Defaults to 0 when the key is absent; Protocol puts the value unchanged into the non-app
     * scan status string.
     */
    public int getPrecompiledOdexCount() {
        return preferences.getInt("PRECOMPILED_ODEX_COUNT", 0);
    }

    /**
     * The key is spelled LIZENER; ACME is returned when it is absent, and Protocol keeps only the
     * first 5 characters.
     */
    public String getLicensee() {
        return preferences.getString("LIZENER", "ACME");
    }

    public void setWhlVersion(final String whsVersion) {
        preferences.edit().putString("WHL_VERSION", whsVersion).apply();
    }

    public String getWHLVersion() {
        return preferences.getString("WHL_VERSION", "");
    }

    /** The device's GUID, the one the update manager calculates. */
    public String getGuid(final Context context) {
        return ApplicationInfoFactory.getGuid(context);
    }

    public void setMiiReportInDebugMode(final boolean miiReportInDebug) {
        preferences.edit().putBoolean("MII_REPORT_IN_DEBUG", miiReportInDebug).apply();
    }

    public void setDeleteMiiReportInDebugMode(final boolean deleteMiiReportInDebug) {
        preferences.edit().putBoolean("MII_DELETE_REPORTS", deleteMiiReportInDebug).apply();
    }

    public boolean getMiiReportInDebugMode() {
        return preferences.getBoolean("MII_REPORT_IN_DEBUG", false);
    }

    /**
     * Unlike the other flags, this one defaults to true when never set.
     */
    public boolean getDeleteMiiReportInDebugMode() {
        return preferences.getBoolean("MII_DELETE_REPORTS", true);
    }

}
