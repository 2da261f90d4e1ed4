/*
 * Gathers display details and permission-group grant states for one installed package, and adds or
 * removes that package in the protected-apps table. Package data comes from the wrapped package
 * manager. Permission states come from the extractor, which is handed the package manager, device
 * policy manager and app-ops manager. Database writes run inside runBlocking, so they block the
 * calling thread until they finish. Both dates are formatted with one shared default-locale
 * date-time format.
 */
package de.melteza.packagemanager

import android.app.AppOpsManager
import android.app.admin.DevicePolicyManager

import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.PermissionGroup
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.PermissionGroupExtractor
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.protection.database.b2c.AppControlDatabase
import de.melteza.protection.database.b2c.entities.ProtectedApp

import java.text.DateFormat
import java.util.Date

import kotlinx.coroutines.runBlocking

class AppDetailInteractor(
    private val androidPackageManager: AndroidPackageManager,
    private val devicePolicyManager: DevicePolicyManager,
    private val appOpsManager: AppOpsManager,
    private val permissionGroupExtractor: PermissionGroupExtractor = PermissionGroupExtractor()
) {

    fun getApplicationInfo(packageName: String): AppDetails {
        val appIcon = androidPackageManager.getApplicationIcon(packageName)
        val appPackageInfo = androidPackageManager.getPackageInfoWithMetaData(packageName)
        val appName = androidPackageManager.getApplicationLabel(packageName)
        // A package without a versionName gets an empty string rather than null.
        val appVersion = appPackageInfo.versionName ?: ""
        // firstInstallTime and lastUpdateTime are epoch milliseconds, turned into date-time
        // strings in the default locale.
        val appInstallationDate = DATE_FORMAT.format(Date(appPackageInfo.firstInstallTime))
        val appLastUpdate = DATE_FORMAT.format(Date(appPackageInfo.lastUpdateTime))

        return AppDetails(
            packageName,
            appName,
            appIcon,
            appVersion,
            appInstallationDate,
            appLastUpdate
        )
    }

    /**
     * The result pairs each permission group with whether it is granted.
     */
    fun loadPermissions(packageName: String): Map<PermissionGroup, Boolean> {
        return permissionGroupExtractor.extractPermissionGroupsWithGrantState(
            packageName,
            androidPackageManager,
            devicePolicyManager,
            appOpsManager
        )
    }

    fun saveAppToDatabase (appControlDatabase: AppControlDatabase, appPackageName: String) {
        // The new entry is always created with its boolean argument set to false.
        val app = ProtectedApp(appPackageName, false)
        runBlocking {
            appControlDatabase.protectedAppsDao().saveProtectedApp(app)
        }
    }

    fun deleteAppFromDatabase (appControlDatabase: AppControlDatabase, appPackageName: String) {
        runBlocking {
            appControlDatabase.protectedAppsDao().deleteProtectedAppWithPackageName(appPackageName)
        }
    }

    /**
     * Uses plain string equality, so the entered PIN must match the stored one exactly, including
     * any whitespace.
     */
    fun isEnteredPinEqualsSavedPin(securePreferences: SecurePreferences, enteredPin: String): Boolean {
        return securePreferences.getAppLockScreenPin() == enteredPin
    }

    companion object {
        private val DATE_FORMAT = DateFormat.getDateTimeInstance()!!
    }
}
