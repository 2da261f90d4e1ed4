/*
 * Wraps the Android PackageManager to look up package info and to list installed applications.
 * Both lookup methods read the build version from the injected accessor. From TIRAMISU on they use
 * the PackageInfoFlags overload; below it they use the int-flags overload. A missing package makes
 * getPackageInfo log at debug level and return null, while isPackageInstalled returns false for
 * any failure.
 */
package de.melteza.mobile.packagemanager

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import de.melteza.mobile.buildconfig.BuildVersionAccessor
import de.melteza.mobile.buildconfig.DefaultBuildVersionAccessor
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

class AndroidPackageManager(
    private val packageManager: PackageManager,
    private val buildVersionAccessor: BuildVersionAccessor
) {

    companion object {
        /**
         * JvmStatic lets Java callers write AndroidPackageManager.create(context) without going
         * through Companion.
         */
        @JvmStatic
        fun create(context: Context): AndroidPackageManager = AndroidPackageManager(
            context.packageManager,
            DefaultBuildVersionAccessor()
        )
    }

    /**
     * NewApi lint is suppressed because lint cannot see the version check, which goes through the
     * accessor instead of Build.VERSION.
     */
    @SuppressLint("NewApi")
    fun getPackageInfo(packageName: String): PackageInfo? {
        return try {
            if (buildVersionAccessor.buildVersionCode >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                packageManager.getPackageInfo(packageName, 0)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.debug(Flow.CORE, AndroidPackageManager::class.java, "Package: $packageName not found.")
            null
        }
    }

    @SuppressLint("NewApi")
    fun isPackageInstalled(packageName: String): Boolean {
        return try {
            val info = if (buildVersionAccessor.buildVersionCode >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                packageManager.getPackageInfo(packageName, 0)
            }
            info != null
        } catch (e: Exception) {
            false
        }
    }

    /**
     * All installed applications, with their meta-data.
     */
    fun getInstalledApplicationsWithMetaData(): List<ApplicationInfo> =
        packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
}
