/*
 * Copies selected values from a legacy SharedPreferences into a second one and removes each moved
 * key from the source. migratePreferences gates the run on an SDK level and on two flags kept in
 * the source store. It then sends each SecurePreferenceMigration to a typed copier chosen by its
 * preferenceType. Every copier moves a value only when the source holds a non-default value and
 * the target holds the default or lacks the key.
 */
package de.melteza.mobile.encryptedpreferences

import android.content.SharedPreferences

import de.melteza.mobile.crypto.Crypto
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

class PreferencesMigrator(
        private val fromPreferences : SharedPreferences,
        private val toSharedPreferences : SharedPreferences) {

    /**
     * IS_MIGRATING is set before the loop and cleared in finally, while IS_MIGRATED is set only
     * after every entry succeeds. The target store is returned in every case, whether or not
     * anything moved.
     */
    fun migratePreferences(
            buildVersionCode: Int,
            requiredSdkVersion: Int,
            preferencesToMigrate: Array<SecurePreferenceMigration>)
            : SharedPreferences {
        try {
            // Example: buildVersionCode 23 with requiredSdkVersion 23 passes and 22 does not, and
            // a store already flagged IS_MIGRATED is skipped either way.
            if(!isMigrating() && canMigrateToSecurePreferences(buildVersionCode, requiredSdkVersion)) {
                fromPreferences.edit()
                        .putBoolean(SecurePreferencesKey.IS_MIGRATING.key, true)
                        .apply()

                Log.debug(Flow.PREFERENCES, PreferencesMigrator::class.java, "starting preferences migration...")

                // A throw from any entry ends the loop and leaves IS_MIGRATED unset, so the next
                // call runs again. Entries already moved were removed from the source, so their
                // contains checks skip them then.
                for (migration in preferencesToMigrate) {
                    migratePreference(migration)
                }

                fromPreferences.edit()
                        .putBoolean(SecurePreferencesKey.IS_MIGRATED.key, true)
                        .apply()

            } else {
                Log.debug(Flow.PREFERENCES, PreferencesMigrator::class.java, "cant migrate preferences.")
            }
        } catch (e: Exception) {
            Log.error(Flow.PREFERENCES, PreferencesMigrator::class.java, "Failed to migrate to SecurePreferences: ${e.message}")
        } finally {
            // Clearing the flag in finally keeps a failed run from blocking every later attempt
            // through the isMigrating guard.
            fromPreferences.edit()
                    .putBoolean(SecurePreferencesKey.IS_MIGRATING.key, false)
                    .apply()
        }

        return toSharedPreferences
    }

    /**
     * This flag is read from the source store, where migratePreferences sets it after a completed
     * pass.
     */
    fun isAlreadyMigrated() : Boolean {
        return fromPreferences.getBoolean(SecurePreferencesKey.IS_MIGRATED.key, false)
    }

    fun isMigrating() : Boolean {
        return fromPreferences.getBoolean(SecurePreferencesKey.IS_MIGRATING.key, false)
    }

    private fun canMigrateToSecurePreferences(buildVersionCode: Int, requiredSdkVersion: Int): Boolean {
        return buildVersionCode >= requiredSdkVersion && !isAlreadyMigrated()
    }

    /**
     * Each of the six SecurePreferenceType values maps to one copier.
     */
    private fun migratePreference(migration: SecurePreferenceMigration) {
        when (migration.preferenceType) {
            SecurePreferenceType.STRING -> migrateString(migration)
            SecurePreferenceType.INT -> migrateInt(migration)
            SecurePreferenceType.BOOLEAN -> migrateBoolean(migration)
            SecurePreferenceType.LONG -> migrateLong(migration)
            SecurePreferenceType.FLOAT -> migrateFloat(migration)
            SecurePreferenceType.ACCOUNT_STATE -> migrateAccountState(migration)
        }
    }

    /**
     * The legacy state is an int position in AccountState, and the target stores the enum name
     * instead. Example: old value 1 gives values()[1], REGISTERED, which is written as the string
     * "REGISTERED". Position 0, UNREGISTERED, is never written. A position outside the enum
     * throws, and migratePreferences catches that.
     */
    private fun migrateAccountState(migration: SecurePreferenceMigration){
        val oldKey = migration.migrantKey.key
        if(fromPreferences.contains(oldKey)){
            val newKey = migration.newKey.key
            val oldState = fromPreferences.getInt(oldKey, 0)
            val newState = if(toSharedPreferences.contains(newKey)) toSharedPreferences.getString(newKey, "").toString() else ""

            Log.debug(Flow.PREFERENCES, PreferencesMigrator::class.java, "migrating state " + oldState + " to newKey " + newKey)
            if (oldState != 0 && newState.isEmpty()) {
                val accountState = AccountState.values()[oldState]

                Log.debug(Flow.PREFERENCES, PreferencesMigrator::class.java, "migrating state " + oldState + " to stringState " + accountState.name)

                toSharedPreferences.edit()?.putString(newKey, accountState.name)?.apply()

                fromPreferences.edit()
                        .remove(oldKey)
                        .apply()
            }

        }
    }

    /**
     * Zero counts as no value on both sides. An old 5 with the target missing or 0 copies 5 and
     * drops the old key, an old 0 stays in place, and a target of 7 keeps 7 while the old key
     * stays.
     */
    private fun migrateInt(migration: SecurePreferenceMigration){
        val oldKey = migration.migrantKey.key
        if(fromPreferences.contains(oldKey)){
            val newKey = migration.newKey.key

            val oldInt = fromPreferences.getInt(oldKey, 0)
            val newInt = toSharedPreferences.getInt(newKey, 0)

            if (oldInt != 0 && (newInt == 0
                            || !toSharedPreferences.contains(newKey))) {
                toSharedPreferences.edit()?.putInt(newKey, oldInt)?.apply()
                fromPreferences.edit()
                        .remove(oldKey)
                        .apply()
            }
        }
    }

    /**
     * With decryptLegacy set, the stored text first goes through Crypto.decodeAndDecrypt, and that
     * result is what gets written. An empty or null result is not copied, and its old key stays.
     */
    private fun migrateString(migration: SecurePreferenceMigration){
        val oldKey = migration.migrantKey.key

        Log.debug(Flow.PREFERENCES, PreferencesMigrator::class.java, "migrating string $oldKey")

        if(fromPreferences.contains(oldKey)){
            val newKey = migration.newKey.key

            var oldString = fromPreferences.getString(oldKey, "")
            if(migration.decryptLegacy){
                oldString = Crypto.decodeAndDecrypt(oldString)
            }

            val newString = toSharedPreferences.getString(newKey, "")

            if (oldString != null && oldString.isNotEmpty() && (newString == null
                            || newString.isEmpty()
                            || !toSharedPreferences.contains(newKey))) {
                toSharedPreferences.edit()?.putString(newKey, oldString)?.apply()
                fromPreferences.edit()
                        .remove(oldKey)
                        .apply()
            }
        }
    }

    /**
     * Only true is copied, since false equals the default. A stored false stays in the source, and
     * a target that is already true leaves the old key untouched.
     */
    private fun migrateBoolean(migration: SecurePreferenceMigration){
        val oldKey = migration.migrantKey.key
        if(fromPreferences.contains(oldKey)){
            val newKey = migration.newKey.key

            val oldBoolean = fromPreferences.getBoolean(oldKey, false)
            val newBoolean = toSharedPreferences.getBoolean(newKey, false)

            if (oldBoolean && (!newBoolean
                            || !toSharedPreferences.contains(newKey))) {
                toSharedPreferences.edit()?.putBoolean(newKey, oldBoolean)?.apply()
                fromPreferences.edit()
                        .remove(oldKey)
                        .apply()
            }
        }
    }

    /**
     * Follows the same rule as migrateInt, with 0L as the empty value.
     */
    private fun migrateLong(migration: SecurePreferenceMigration){
        val oldKey = migration.migrantKey.key
        if(fromPreferences.contains(oldKey)){
            val newKey = migration.newKey.key

            val oldLong = fromPreferences.getLong(oldKey, 0)
            val newLong = toSharedPreferences.getLong(newKey, 0)

            if (oldLong != 0L && (newLong == 0L
                            || !toSharedPreferences.contains(newKey))) {
                toSharedPreferences.edit()?.putLong(newKey, oldLong)?.apply()
                fromPreferences.edit()
                        .remove(oldKey)
                        .apply()
            }
        }
    }

    /**
     * Follows the same rule as migrateInt, with 0F as the empty value, so a stored 0.0 is never
     * moved.
     */
    private fun migrateFloat(migration: SecurePreferenceMigration){
        val oldKey = migration.migrantKey.key
        if(fromPreferences.contains(oldKey)){
            val newKey = migration.newKey.key

            val oldFloat = fromPreferences.getFloat(oldKey, 0F)
            val newFloat = toSharedPreferences.getFloat(newKey, 0F)

            if (oldFloat != 0F && (newFloat == 0F
                            || !toSharedPreferences.contains(newKey))) {
                toSharedPreferences.edit()?.putFloat(newKey, oldFloat)?.apply()
                fromPreferences.edit()
                        .remove(oldKey)
                        .apply()
            }
        }
    }
}
