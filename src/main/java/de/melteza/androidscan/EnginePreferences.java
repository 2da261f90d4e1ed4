/*
 * Persists scan settings in the app's default SharedPreferences: whether the progress notification
 * shows and which activity it opens, the cloud ident, the offline-fallback flag and a list of
 * disabled engines. Disabled engines are kept as one string built by appending each engine's
 * value. getEnabledEngine removes those characters from a requested engine's value and maps what
 * remains back to an EngineType through EngineType.ENGINE_MAP. The scan service reads these
 * settings when a scan starts and stores the cloud ident once a scan finishes.
 */
package de.melteza.androidscan;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import de.melteza.scan.enums.EngineType;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public class EnginePreferences {

    /**
     * Key of a string made by appending disabled engine values; getEnabledEngine reads it one
     * character at a time.
     */
    private static final String DISABLED_ENGINES = "DISABLED_ENGINES";
    private static final String PROGRESS_NOTIFICATION_ACTIVE = "PROGRESS_NOTIFICATION_ACTIVE";
    private static final String PROGRESS_NOTIFICATION_TARGET_ACTIVITY = "PROGRESS_NOTIFICATION_TARGET_ACTIVITY";
    private static final String SCAN_CLOUD_IDENT = "SCAN_CLOUD_IDENT";
    private static final String OFFLINE_FALLBACK = "OFFLINE_FALLBACK";

    private final SharedPreferences preferences;

    public EnginePreferences(Context context) {
        // The application context is used so that holding this object does not keep an Activity
        // alive.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public void setNotificationEnabled(boolean isEnabled) {
        preferences.edit().putBoolean(PROGRESS_NOTIFICATION_ACTIVE, isEnabled).apply();
    }

    public boolean isNotificationEnabled() {
        // Defaults to true, so notifications show until they are switched off.
        return preferences.getBoolean(PROGRESS_NOTIFICATION_ACTIVE, true);
    }

    public void setNotificationTargetActivity(String targetActivity) {
        preferences.edit().putString(PROGRESS_NOTIFICATION_TARGET_ACTIVITY, targetActivity).apply();
    }

    public String getNotificationTargetActivity() {
        return preferences.getString(PROGRESS_NOTIFICATION_TARGET_ACTIVITY, "de.melteza.mobilesecurity.dashboard.view.DashboardActivity");
    }

    public void addDisabledEngine(EngineType engine) {
        final String currentDisabledEngine = getDisabledEngines();
        // Appending the same engine twice stores its value twice; removeDisabledEngine removes all
        // of those copies at once.
        final String toBeSaved = currentDisabledEngine + engine.getValue();
        preferences.edit().putString(DISABLED_ENGINES, toBeSaved).apply();

        // Re-reads the string just written through getEnabledEngine(ALL). If that yields a type
        // whose value is "012", the previous string is written back, which undoes this addition.
        if (getEnabledEngine(EngineType.ALL).getValue().equals("012")) {
            preferences.edit().putString(DISABLED_ENGINES, currentDisabledEngine).apply();
        }
    }

    private String getDisabledEngines() {
        return preferences.getString(DISABLED_ENGINES, "");
    }

    public void removeDisabledEngine(EngineType engine) {
        final String currentDisabledEngine = getDisabledEngines();
        // replace drops every occurrence of the value. An engine that is not in the list leaves
        // the string unchanged.
        final String toBeSaved = currentDisabledEngine.replace(engine.getValue(), "");
        preferences.edit().putString(DISABLED_ENGINES, toBeSaved).apply();
    }

    /**
     * Removes each disabled character from the target's value. For a target value "012" with "1"
     * disabled, this leaves "02", which is sorted and looked up in ENGINE_MAP.
     */
    EngineType getEnabledEngine(EngineType targetEngine) {
        final String disabledEngines = getDisabledEngines();
        String enabledEngine = targetEngine.getValue();

        for (int i = 0; i < disabledEngines.length(); i++) {
            String disabledEngine = "" + disabledEngines.charAt(i);
            enabledEngine = enabledEngine.replace(disabledEngine, "");
        }

        // If nothing remains, or three or more characters remain, the target is returned
        // unchanged. So disabling every engine still yields the original target.
        if (enabledEngine.length() > 0 && enabledEngine.length() < 3) {
            String sortedString = sortEnginesToTypes(enabledEngine);

            // If the remaining characters have no map entry, the method falls through to return
            // the target.
            if (EngineType.ENGINE_MAP.get(sortedString) != null) {
                return EngineType.ENGINE_MAP.get(sortedString);
            }
        } else {
            return targetEngine;
        }
        return targetEngine;
    }

    public boolean isEngineEnabled(EngineType targetEngine) {
        final String enabledEngines = getDisabledEngines();
        // True when the engine's value occurs in the stored disabled-engines string.
        return enabledEngines.contains(targetEngine.getValue());
    }

    void setCloudIdent(String cloudIdent){
        // Written after a scan; Init.initCloud reads it back into the next RegistrationParams.
        preferences.edit().putString(SCAN_CLOUD_IDENT, cloudIdent).apply();
    }

    String getCloudIdent(){
        return preferences.getString(SCAN_CLOUD_IDENT, "");
    }

    private String sortEnginesToTypes(String enabledEngines) {
        // Splits on runs of non-digits, sorts the pieces numerically and joins them with
        // Arrays.toString's ", " separator. For example, "2,1" becomes "1, 2", while a digit-only
        // "21" stays a single piece, "21".
        String[] machtes = enabledEngines.split("\\D+");

        Arrays.sort(machtes, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                return Integer.valueOf(s).compareTo(Integer.valueOf(t1));
            }
        });
        return Arrays.toString(machtes).replace("[", "").replace("]", "");
    }

    /**
     * Stores the offline fallback flag.
     *
     * @param disable if set true the offline scan is disabled
     */
    public void setOfflineAsFallback(boolean disable) {
        preferences.edit()
                .putBoolean(OFFLINE_FALLBACK, disable)
                .apply();
    }

    public boolean isOfflineAsFallbackDisabled() {
        // Defaults to false when nothing has been stored.
        return preferences.getBoolean(OFFLINE_FALLBACK, false);
    }
}
