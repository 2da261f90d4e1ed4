/*
 * Maps each old v26 preference key to its current key, together with the value type. All three
 * entries map to the same account email key. Keys are kept as string resource ids and resolved
 * through a Context when requested, so the same constant gives the localized-resource key string
 * at call time.
 */
package de.melteza.mobilesecurity.changelog.migration;

import android.content.Context;

import androidx.annotation.StringRes;

import de.melteza.mobilesecurity2.R;

public enum PreferenceMigration {
    EMAIL_ACCOUNT_PREFERENCE(R.string.v26_preference_key_registered_email, R.string.preference_key_account_email, PreferenceType.STRING),
    EMAIL_APP_CONTROL_PREFERENCE(R.string.v26_preference_key_app_protection_email, R.string.preference_key_account_email, PreferenceType.STRING),
    EMAIL_ANTI_THEFT_PREFERENCE(R.string.v26_preference_key_anti_theft_email, R.string.preference_key_account_email, PreferenceType.STRING);

    @StringRes
    private final int oldKey;

    @StringRes
    private final int newKey;

    /**
     * Chooses which typed copy PreferenceMigrator runs for this entry.
     */
    private final PreferenceType preferenceType;

    PreferenceMigration(@StringRes int oldKey, @StringRes int newKey, PreferenceType preferenceType) {
        this.oldKey = oldKey;
        this.newKey = newKey;
        this.preferenceType = preferenceType;
    }

    public String getOldKey(Context context) {
        return context.getString(oldKey);
    }

    public String getNewKey(Context context) {
        return context.getString(newKey);
    }

    public PreferenceType getPreferenceType() {
        return preferenceType;
    }
}
