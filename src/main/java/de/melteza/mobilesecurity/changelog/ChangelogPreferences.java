/*
 * Reads and writes, in the default shared preferences, the version code used as the lower bound
 * for changelogs. It also handles a separate key that is named for the v26 version code.
 */
package de.melteza.mobilesecurity.changelog;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import de.melteza.mobilesecurity2.R;

public class ChangelogPreferences {
    private final Context context;
    private final SharedPreferences preferences;

    public ChangelogPreferences(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    int getVersionCode() {
        String versionKey = context.getString(R.string.preference_key_app_version);
        // Falls back to 1000375 when no value has been stored under the version key.
        return preferences.getInt(versionKey, 1000375);
    }

    boolean isUpdateFromV26() {
        // True only when a positive value is stored. A missing key reads as 0, which gives false.
        return preferences.getInt(context.getString(R.string.preference_key_v26_version_code), 0) > 0;
    }

    /**
     * After this removal, isUpdateFromV26 returns false until the key is written again.
     */
    public void deleteV26Version() {
        preferences.edit().remove(context.getString(R.string.preference_key_v26_version_code)).apply();
    }

    public void setVersionCode(int versionCode) {
        String versionKey = context.getString(R.string.preference_key_app_version);
        preferences.edit().putInt(versionKey, versionCode).apply();
    }
}
