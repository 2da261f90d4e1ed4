package de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor

import android.content.Intent
import android.content.pm.ApplicationInfo

/**
 * Provides information about installed applications that have launchable activities.
 */
class ApplicationInfoProvider {
    companion object {
        /**
         * Shared, mutable intent; any caller adding to it changes the query for every later use.
         * Reads as ACTION_MAIN with CATEGORY_LAUNCHER once the companion init has run.
         */
        val LAUNCH_INTENT = Intent(Intent.ACTION_MAIN, null)
        init {
            LAUNCH_INTENT.addCategory(Intent.CATEGORY_LAUNCHER)
        }
    }

    /**
     * Queries all installed applications with launchable activities, one entry per package.
     *
     * @param androidPackageManager Wrapper of android package manager.
     * @return List of application info.
     */
    fun queryAllLaunchableActivities(androidPackageManager: AndroidPackageManager): List<ApplicationInfo> {
        val launchableActivities = queryLaunchableActivities(androidPackageManager)
        val visitedPackage: MutableSet<String> = HashSet()
        val filteredLaunchableActivities: MutableList<ApplicationInfo> = ArrayList()
        for (launchableActivity in launchableActivities) {
            // Set.add returns false for a package already seen, so only the first activity of each
            // package is kept. Example: two launcher activities in one package give one entry.
            if (visitedPackage.add(launchableActivity.packageName)) {
                filteredLaunchableActivities.add(launchableActivity)
            }
        }

        return filteredLaunchableActivities
    }

    /**
     * Queries information for a single application.
     *
     * @param androidPackageManager Wrapper of android package manager.
     * @param packageName           Name of the package to be queried.
     * @return Info of queried application or null if app is not installed.
     */
    fun queryLaunchableActivity(
        androidPackageManager: AndroidPackageManager,
        packageName: String
    ): ApplicationInfo? {
        // Returns the first match, or null when the package has no launchable activity, even if it
        // is installed.
        return queryLaunchableActivities(androidPackageManager).find { applicationInfo: ApplicationInfo -> applicationInfo.packageName == packageName }
    }

    /**
     * Queries installed packages with launchable activities.
     *
     * @param manager Wrapper of android package manager.
     * @return List of all installed applications that are launchable.
     */
    private fun queryLaunchableActivities(manager: AndroidPackageManager): List<ApplicationInfo> {
        val launchableActivities = manager.queryIntentActivities()
        // Every resolved activity yields its application's info, so a package with several
        // launcher activities appears several times here.
        return launchableActivities.map { iter -> iter.activityInfo.applicationInfo }
    }
}
