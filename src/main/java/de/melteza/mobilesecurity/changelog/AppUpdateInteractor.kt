/*
 * Runs the update checks: compares the stored version code with the new one, migrates plain
 * preferences and reports changelogs when needed, then always runs the secure-preference migration
 * and stores the new code. The stored code is read before setVersionCode overwrites it, so the
 * comparison always sees the previous install's value. A repeated call with the same code
 * therefore takes neither branch and reports no changelog.
 */
package de.melteza.mobilesecurity.changelog

import de.melteza.mobile.encryptedpreferences.PreferencesMigrator
import de.melteza.mobile.encryptedpreferences.SecurePreferenceMigration
import de.melteza.mobilesecurity.changelog.migration.PreferenceMigrator
import de.melteza.mobilesecurity.flavor.FlavorDecider

/**
 * Interactor that handles changelog display logic.
 */
class AppUpdateInteractor(private val changelogReader: ChangelogReader,
                          private val appInfoPreferences: ChangelogPreferences,
                          private val preferenceMigrator: PreferenceMigrator,
                          private val preferencesMigrator: PreferencesMigrator) {

    fun shouldShowChangelog(flavor: String, newVersionCode: Int, onChangeLogsFoundCallback: ChangeLogsFoundCallback) {
        val currentVersionCode = appInfoPreferences.versionCode
        // Baseline version handed to the secure-preference migrator: 314 by default, or 1000314
        // when FlavorDecider reports the download flavor.
        var currentVersionCodeForMigrator = 314
        if (FlavorDecider.isDownload(flavor)) {
            currentVersionCodeForMigrator = 1000314
        }
        // The V26 marker takes precedence over the version comparison: the marker is deleted and
        // preferences are migrated, but no changelog is reported.
        if (appInfoPreferences.isUpdateFromV26) {
            appInfoPreferences.deleteV26Version()
            preferenceMigrator.migratePreferences()
        } else if (currentVersionCode < newVersionCode) {
            preferenceMigrator.migratePreferences()
            // Reads changelogs from the stored code up to the fixed value 1000375, excluding debug
            // entries; the callback fires only if that list is non-empty.
            notifyChangeLogCallback(onChangeLogsFoundCallback, currentVersionCode, 1000375, false)
        }
        // Runs on every call, even when the version code is unchanged or lower.
        migrateToSecurePreferences(newVersionCode, currentVersionCodeForMigrator)
        appInfoPreferences.setVersionCode(newVersionCode)

    }

    private fun notifyChangeLogCallback(callback: ChangeLogsFoundCallback, currentVersionCode: Int, newVersionCode: Int, includeDebugChangelogs: Boolean) {
        val changelogs = changelogReader.readChangelogs(currentVersionCode, newVersionCode, includeDebugChangelogs)
        if (!changelogs.isEmpty()) {
            callback.onNewChangeLogsFound(changelogs)
        }
    }


    private fun migrateToSecurePreferences(newVersionCode: Int, currentVersionCodeForMigrator: Int) {
        preferencesMigrator.migratePreferences(newVersionCode,
            currentVersionCodeForMigrator,
            SecurePreferenceMigration.values())

    }

    interface ChangeLogsFoundCallback {
        /**
         * Callback executed after changelogs were found.
         * @param changelogs - the changelogs.
         */
        fun onNewChangeLogsFound(changelogs: List<ChangelogPojo>)
    }

}
