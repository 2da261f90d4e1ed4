/*
 * Decides whether a foreground package gets the block screen. It excludes this app's own package
 * and "android", then runs two package-manager checks concurrently in the supplied coroutine
 * context while holding the caller's thread. A package is blocked only when it is not a
 * home-screen launcher and has a launchable activity. The time the decision took is logged in
 * seconds.
 */
package de.melteza.lockdetection

import android.content.Context
import android.content.Intent

import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.ApplicationInfoProvider
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class LockScreenSpecificCaseHandler(
    private val context: Context,
    private val androidPackageManager: AndroidPackageManager = AndroidPackageManager(context.packageManager)
) {
    fun shouldShowBlockScreen(packageName: String, coroutineContext: CoroutineContext): Boolean {
        // && short-circuits, so the concurrent checks run only after both string comparisons pass.
        return packageName != context.packageName &&
            !isPixelSettingsApp(packageName) &&
            isLauncheableUserApp(packageName, coroutineContext)
    }

    // The system package "android" is never blocked.
    private fun isPixelSettingsApp(packageName: String) = packageName == "android"

    private fun isLauncheableUserApp(packageName: String, context: CoroutineContext): Boolean {
        val start = System.currentTimeMillis()
        var hasToShowBlockScreen = true
        // runBlocking holds the calling thread until the checks finish. Both checks are started
        // before either is awaited, so they can overlap.
        runBlocking {
            val isLauncherInForegroundResult = async(context) { !isLauncherInForeground(packageName) }
            val isLauncheableAppResult = async(context) { isLauncheableApp(packageName) }

            // For a home launcher the answer is false and the launchable result is not used.
            hasToShowBlockScreen = if (!isLauncherInForegroundResult.await()) {
                false
            } else {
                isLauncheableAppResult.await()
            }
        }
        val end = System.currentTimeMillis()
        // Elapsed milliseconds divided by 1000 gives seconds, e.g. 250 ms logs 0.25.
        Log.debug(Flow.APP_CONTROL, LockScreenSpecificCaseHandler::class.java, "Blocking the app took: ${((end - start) / 1000.0f)}")
        return hasToShowBlockScreen
    }

    internal fun isLauncherInForeground(packageName: String): Boolean {
        val startMainIntent = Intent(Intent.ACTION_MAIN, null)
            .addCategory(Intent.CATEGORY_DEFAULT)
            .addCategory(Intent.CATEGORY_HOME)

        val launchers = androidPackageManager.queryIntentActivities(startMainIntent)
        for (info in launchers) {
            // com.android.settings is never treated as a launcher even if it answers the home
            // intent, so it stays eligible for blocking.
            if (packageName != "com.android.settings" && packageName == info.activityInfo.packageName) {
                return true
            }
        }
        return false
    }

    internal fun isLauncheableApp(packageName: String): Boolean {
        val applicationInfoProvider = ApplicationInfoProvider()
        val resolveInfo = applicationInfoProvider.queryLaunchableActivity(androidPackageManager, packageName)
        return resolveInfo != null
    }
}
