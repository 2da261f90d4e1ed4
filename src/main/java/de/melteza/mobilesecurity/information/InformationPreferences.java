/*
 * Reads and writes the advanced support and advanced logging switches in the default shared
 * preferences. Keys come from string resources at each call, and a missing value reads as false.
 * Only advanced support can be changed here; its write uses apply, so the new value is visible in
 * memory at once and is saved to disk in the background.
 */
package de.melteza.mobilesecurity.information;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import de.melteza.mobilesecurity2.R;

@SuppressWarnings("WeakerAccess")
public class InformationPreferences {

    private final SharedPreferences preferences;

    private final Context context;

    public InformationPreferences(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isAdvancedSupportEnabled() {
        final String advancedSupportKey = context.getString(R.string.information_key_advanced_support);
        return preferences.getBoolean(advancedSupportKey, false);
    }

    public void enableAdvancedSupport(boolean isEnabled) {
        final String advancedSupportKey = context.getString(R.string.information_key_advanced_support);
        preferences.edit().putBoolean(advancedSupportKey, isEnabled).apply();
    }

    public boolean isLoggingEnabled() {
        final String loggingKey = context.getString(R.string.information_key_advanced_logging);
        return preferences.getBoolean(loggingKey, false);
    }
}
