/*
 * Lists launchable apps and checks or removes single packages. The listing method fetches
 * ApplicationInfo records, collects launcher and home activities, hands both to AppItemMapper and
 * sorts the result by label. The other public methods query the package manager or start an
 * uninstall directly.
 */
package de.melteza.packagemanager

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.ApplicationInfoProvider
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.PermissionGroupExtractor
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

import java.util.Locale

/**
 * The first two parameters have defaults but come before required ones, so callers skip them with
 * named arguments.
 */
class PackageInteractor(
        private val applicationInfoProvider: ApplicationInfoProvider = ApplicationInfoProvider(),
        private val appItemMapper: AppItemMapper = AppItemMapper(PermissionGroupExtractor()),
        private val context: Context,
        private val androidPackageManager: AndroidPackageManager) {

    fun getAllLaunchableActivities(): List<InstalledApp> {
        val launchableApps = applicationInfoProvider.queryAllLaunchableActivities(androidPackageManager)
        val intentActivities = getAllLaunchableIntentActivities(androidPackageManager)
        val result = appItemMapper.mapApplicationInfosToObjects(launchableApps, intentActivities, androidPackageManager, context).toMutableList()

        if (result.size > 1) {
            // Sorts by lowercased label in the default locale; sortBy is stable, so equal names
            // keep the mapper's order.
            result.sortBy { it.appName.lowercase(Locale.getDefault()) }
        }

        return result
    }

    private fun getAllLaunchableIntentActivities(manager: AndroidPackageManager): List<ResolveInfo> {
        val apps = mutableListOf<ResolveInfo>()
        // If either query fails, the error is logged and the entries gathered so far are returned,
        // possibly none.
        try {
            // LAUNCHER results come first and HOME results are appended, so a package with both
            // appears twice.
            for (category in arrayOf(Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_HOME)) {
                val intent = Intent(Intent.ACTION_MAIN, null).addCategory(category)
                apps += manager.queryIntentActivities(intent)
            }
        } catch (e: Exception) {
            Log.error(Flow.APP_CONTROL, PackageInteractor::class.java, "Could not read intent activities!", e)
        }
        return apps
    }

    fun isAppInstalled(packageName: String): Boolean {
        // The returned info is discarded. Only a NameNotFoundException means not installed; other
        // exceptions propagate.
        return try {
            androidPackageManager.getPackageInfoWithActivities(packageName)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun deleteApp(activity: FragmentActivity, uri: Uri) {
        // The uri is passed through unchanged, and the outcome of the uninstall is not reported
        // back.
        val intent = Intent(Intent.ACTION_DELETE)
        intent.data = uri
        activity.startActivity(intent)
    }
}
