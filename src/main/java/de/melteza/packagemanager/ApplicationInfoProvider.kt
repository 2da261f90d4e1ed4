package de.melteza.packagemanager

import android.content.Intent
import android.content.pm.ApplicationInfo

/**
 * Provider for all relevant and launchable [ApplicationInfo]s.
 */
class ApplicationInfoProvider {

    /**
     * Queries all launchable activities without duplicates for the given [AndroidPackageManager].
     *
     * @param androidPackageManager  to query package manager information
     *
     * @return the list of the resolved basic and launchable activities without any duplicates.
     */
    fun queryAllLaunchableActivities(
        androidPackageManager: AndroidPackageManager
    ): List<ApplicationInfo> {

        // The launcher query returns one entry per launchable activity, so a package with two
        // launcher activities shows up twice here.
        val applicationInfos = queryLaunchableActivities(androidPackageManager)

        val seenPackageNames = HashSet<String>()

        // HashSet.add returns false for a name already seen, so only the first ApplicationInfo per
        // package is kept, in query order.
        return applicationInfos.filter { seenPackageNames.add(it.packageName) }
    }

    /**
     * Queries basic and launchable activities for the given package without any duplicates.
     *
     * @param androidPackageManager to query package manager information
     * @param packageName           the name of the package to query
     *
     * @return the resolved application if one was found, `null` otherwise
     */
    fun queryLaunchableActivity(
        androidPackageManager: AndroidPackageManager,
        packageName: String
    ): ApplicationInfo? {
        // Returns the first match in query order, or null when the package has no launcher
        // activity.
        return queryLaunchableActivities(androidPackageManager).find { it.packageName == packageName }
    }

    private fun queryLaunchableActivities(manager: AndroidPackageManager): List<ApplicationInfo> {
        val activities = manager.queryIntentActivities()
        // Maps each resolved activity to the ApplicationInfo of its app, keeping duplicates and
        // order.
        return List(activities.size) { index -> activities[index].activityInfo.applicationInfo }
    }

    companion object {
        /**
         * Shared ACTION_MAIN with CATEGORY_LAUNCHER intent; it is mutable, so adding to it changes
         * the default query for every caller.
         */
        val LAUNCH_INTENT = Intent(Intent.ACTION_MAIN, null).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
        }
    }
}
