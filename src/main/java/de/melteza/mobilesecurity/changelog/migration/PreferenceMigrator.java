/*
 * Copies values from old v26 preference keys to their current keys in the default shared
 * preferences. Each migration reads both keys, copies the old value only when it is set to a
 * non-default value, and does not overwrite a target that already holds a non-default value. Old
 * keys are never removed. Once the target is set, running the migration again copies nothing.
 */
package de.melteza.mobilesecurity.changelog.migration;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class PreferenceMigrator {
    private final SharedPreferences preferences;
    private final Context context;

    public PreferenceMigrator(final Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    /**
     * All three entries write the same email key. apply updates the in-memory values at once, so a
     * later call sees an earlier copy. The first non-empty old email, in this order, is the one
     * kept.
     */
    public void migratePreferences() {
        migratePreference(PreferenceMigration.EMAIL_ACCOUNT_PREFERENCE);
        migratePreference(PreferenceMigration.EMAIL_APP_CONTROL_PREFERENCE);
        migratePreference(PreferenceMigration.EMAIL_ANTI_THEFT_PREFERENCE);
    }

    private void migratePreference(final PreferenceMigration preferenceMigration) {
        // Only STRING is used by the current entries. The other branches allow more types to be
        // migrated.
        switch (preferenceMigration.getPreferenceType()) {
            case STRING:
                migrateString(preferenceMigration);
                break;
            case INT:
                migrateInt(preferenceMigration);
                break;
            case BOOLEAN:
                migrateBoolean(preferenceMigration);
                break;
            case LONG:
                migrateLong(preferenceMigration);
                break;
            case FLOAT:
                migrateFloat(preferenceMigration);
                break;
            default:
                break;
        }
    }

    private void migrateInt(final PreferenceMigration preferenceMigration) {
        final String oldKey = preferenceMigration.getOldKey(context);
        final String newKey = preferenceMigration.getNewKey(context);

        final int oldValue = preferences.getInt(oldKey, 0);
        final int newValue = preferences.getInt(newKey, 0);

        // Zero counts as unset, so an old value of 0 is never copied. A target that holds 0 is
        // overwritten.
        if(preferences.contains(oldKey) && oldValue != 0) {
            if(newValue == 0 || !preferences.contains(newKey)) {
                preferences.edit().putInt(newKey, oldValue).apply();
            }
        }
    }

    private void migrateString(final PreferenceMigration preferenceMigration) {
        final String oldKey = preferenceMigration.getOldKey(context);
        final String newKey = preferenceMigration.getNewKey(context);

        final String oldValue = preferences.getString(oldKey, "");
        final String newValue = preferences.getString(newKey, "");

        // Empty strings count as unset. Only a non-empty old value is copied, and only while the
        // new key still reads as empty.
        if(preferences.contains(oldKey) && !oldValue.isEmpty()) {
            if(newValue.isEmpty() || !preferences.contains(oldKey)) {
                preferences.edit().putString(newKey, oldValue).apply();
            }
        }
    }

    private void migrateBoolean(final PreferenceMigration preferenceMigration) {
        final String oldKey = preferenceMigration.getOldKey(context);
        final String newKey = preferenceMigration.getNewKey(context);

        final boolean oldValue = preferences.getBoolean(oldKey, false);
        final boolean newValue = preferences.getBoolean(newKey, false);

        // Only true is carried over. An old value of false never changes the target.
        if(preferences.contains(oldKey) && oldValue) {
            if(!newValue || !preferences.contains(newKey)) {
                preferences.edit().putBoolean(newKey, true).apply();
            }
        }
    }

    private void migrateLong(final PreferenceMigration preferenceMigration) {
        final String oldKey = preferenceMigration.getOldKey(context);
        final String newKey = preferenceMigration.getNewKey(context);

        final long oldValue = preferences.getLong(oldKey, 0L);
        final long newValue = preferences.getLong(newKey, 0L);

        // Same rule as for int: 0L counts as unset on both keys.
        if(preferences.contains(oldKey) && oldValue != 0) {
            if(newValue == 0 || !preferences.contains(newKey)) {
                preferences.edit().putLong(newKey, oldValue).apply();
            }
        }
    }

    private void migrateFloat(final PreferenceMigration preferenceMigration) {
        final String oldKey = preferenceMigration.getOldKey(context);
        final String newKey = preferenceMigration.getNewKey(context);

        final float oldValue = preferences.getFloat(oldKey, 0.0f);
        final float newValue = preferences.getFloat(newKey, 0.0f);

        // Same rule as for int: 0.0f counts as unset on both keys.
        if(preferences.contains(oldKey) && oldValue != 0) {
            if(newValue == 0 || !preferences.contains(newKey)) {
                preferences.edit().putFloat(newKey, oldValue).apply();
            }
        }
    }
}
