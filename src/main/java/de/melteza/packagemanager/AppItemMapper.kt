/*
 * Turns ApplicationInfo records into InstalledApp values, one per record and in input order. The
 * list method delegates to the single-item method. That method gathers the label, icon, version,
 * installer, signatures and permission groups through AndroidPackageManager, picks a launch
 * activity from the supplied ResolveInfo list, and adds a signature hash and a storage size from
 * two private helpers that fall back to empty strings.
 */
package de.melteza.packagemanager

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.app.usage.StorageStatsManager
import android.os.Build

import de.melteza.mobile.alib_permissions.controller.helper.UsageStatsPermissionChecker
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.PermissionGroupExtractor
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

import java.util.NoSuchElementException

class AppItemMapper(private var permissionGroupExtractor: PermissionGroupExtractor) {

    fun mapApplicationInfosToObjects(
            applicationInfoList: List<ApplicationInfo>,
            intentActivities: List<ResolveInfo>,
            androidPackageManager: AndroidPackageManager,
            context: Context
    ): List<InstalledApp> =
            applicationInfoList
                    .map { mapApplicationInfoToObject(it, intentActivities, androidPackageManager, context) }

    fun mapApplicationInfoToObject(applicationInfo: ApplicationInfo,
                                   intentActivities: List<ResolveInfo>,
                                   androidPackageManager: AndroidPackageManager,
                                   context: Context): InstalledApp {
        // A null package name becomes an empty string, which is then passed to every lookup below.
        val packageName = applicationInfo.packageName ?: ""
        val appName = androidPackageManager.getApplicationLabel(applicationInfo)
        // Takes the first ResolveInfo for this package. The caller lists launcher entries before
        // home entries, so a launcher activity wins when both exist, and no match leaves
        // activityName empty.
        val resolveInfo = intentActivities.find { it.activityInfo.packageName.equals(packageName) }
        val signatures = androidPackageManager.getSignature(packageName)
        val version = androidPackageManager.getPackageInfo(packageName).versionName ?: ""
        val installerPackage = androidPackageManager.getInstallerInfo(packageName)
        val activityName = resolveInfo?.activityInfo?.name ?: ""
        val icon = androidPackageManager.getApplicationIcon(applicationInfo)
        // Only the map's keys are kept, so the grant state of each group is dropped.
        val permissions = permissionGroupExtractor.extractPermissionGroupsWithGrantState(packageName, androidPackageManager, null, null).keys.toSet()
        val hash = getHashCodeFromSignature(signatures)
        val size = getPackageSize(context, applicationInfo)

        return InstalledApp(appName, packageName, activityName, icon, permissions, version, hash, size, installerPackage)
    }

    private fun getHashCodeFromSignature(signatures: Array<Signature>?): String {
        var result = ""
        if (signatures != null) {
            try {
                // first() throws NoSuchElementException on an empty array, which is caught below
                // and leaves the result empty.
                val signature = signatures.first()
                result = signature.hashCode().toString()
            } catch (e: NoSuchElementException) {
                Log.error(Flow.APP_CONTROL, AppItemMapper::class.java, "Could not get a HashCode from SigningInfo")
            }

        } else {
            Log.error(Flow.APP_CONTROL, AppItemMapper::class.java, "Could not get a HashCode from null-SigningInfo")
        }
        return result
    }

    private fun getPackageSize(context: Context, info: ApplicationInfo): String {
        // Storage stats need API 26 or newer and usage-access permission; otherwise size is an
        // empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UsageStatsPermissionChecker().isUsageStatisticsPermissionGranted(context)) {
            val storageStatsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
            val stats = storageStatsManager.queryStatsForUid(info.storageUuid, info.uid)
            val cacheSize = stats.cacheBytes
            val dataSize = stats.dataBytes
            val appSize = stats.appBytes

            // Sum of cache, data and app bytes as a decimal string, e.g. 1000 + 2000 + 5000 gives
            // "8000".
            return (cacheSize + dataSize + appSize).toString()

        } else {
            return ""
        }
    }
}
