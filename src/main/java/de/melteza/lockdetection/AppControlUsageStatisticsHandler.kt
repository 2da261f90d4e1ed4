/*
 * Decides, for each UsageStats record given to handleUsageStats, whether to put a block or lock
 * screen over that app. Nothing happens while the device lock screen is running. When the device
 * is connected to MDM, the business path blocks apps missing from the managed protected-app table
 * while managed app control is active. Otherwise the consumer path locks apps stored as protected
 * and not yet unlocked. All collaborators are constructor parameters with defaults built from the
 * context, so they can be swapped out.
 */
package de.melteza.lockdetection

import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import de.melteza.AppControlPreferences
import de.melteza.lockscreen.LockScreenCoordinator
import de.melteza.mobile.alib_permissions.controller.helper.OverdrawPermissionChecker
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager
import de.melteza.mobile.buildconfig.DefaultPackageNameAccessor
import de.melteza.mobile.buildconfig.PackageNameAccessor
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.protection.database.b2b.ManagedAppControlDatabase
import de.melteza.protection.database.b2c.AppControlDatabase
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

internal class AppControlUsageStatisticsHandler(
    private val context: Context,
    packageNameAccessor: PackageNameAccessor = DefaultPackageNameAccessor(context),
    private val protectionHandler: ProtectionHandler = ProtectionHandler(),
    private val lockScreenSpecificCaseHandler: LockScreenSpecificCaseHandler = LockScreenSpecificCaseHandler(
        context
    ),
    private val appControlPreferences: AppControlPreferences = AppControlPreferences(
        context
    ),
    private val appControlDatabase: AppControlDatabase = AppControlDatabase.getInstance(context),
    private val managedAppControlDatabase: ManagedAppControlDatabase = ManagedAppControlDatabase.getInstance(
        context
    ),
    private val androidPackageManager: AndroidPackageManager = AndroidPackageManager(
        context.packageManager
    ),
    private val overdrawPermissionChecker: OverdrawPermissionChecker = OverdrawPermissionChecker(
        context
    ),
) : BaseUsageStatisticsHandler(context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager, packageNameAccessor) {


    override fun handleUsageStats(usageStats: UsageStats) {
        // runBlocking bridges the synchronous override to the suspend handlers, so the caller
        // waits until the database lookup and any screen start have finished.
        runBlocking {
            if (!LockScreenCoordinator.isDeviceLockScreenRunning
                    .get()
            ) {
                if (appControlPreferences.isConnectedToMDM()) {
                    // Dispatchers.Unconfined is passed on as the coroutine context for the
                    // block-screen decision.
                    handleBusinessAppProtection(usageStats, Dispatchers.Unconfined)
                } else {
                    handleConsumerAppProtection(usageStats)
                }
            }
        }
    }

    /**
     * The context parameter here is a CoroutineContext and shadows the class's Android context.
     */
    internal suspend fun handleBusinessAppProtection(
        stats: UsageStats,
        context: CoroutineContext
    ) {
        val managedProtectedAppDao = managedAppControlDatabase.managedProtectedAppsDao()
        val packageName = stats.packageName
        val managedProtectedApp = managedProtectedAppDao.getManagedProtectedApp(packageName)

        // A null lookup means the package is not on the managed list, so only unlisted apps can be
        // blocked and listed apps run freely.
        if (appControlPreferences.isManagedAppControlActive() && managedProtectedApp == null) {
            if (lockScreenSpecificCaseHandler.shouldShowBlockScreen(
                    packageName,
                    context
                )
            ) {
                Log.debug(Flow.APP_CONTROL, AppControlUsageStatisticsHandler::class.java, "Starting blockscreen for $packageName")

                // this.context picks the Android context, because the bare name refers to the
                // coroutine context parameter.
                protectionHandler.startBlockScreen(
                    this.context,
                    packageName,
                    overdrawPermissionChecker.isOverDrawPermissionGranted()
                )
            } else {
                Log.debug(Flow.APP_CONTROL, AppControlUsageStatisticsHandler::class.java, "Skipped blockscreen for $packageName")
            }
        }
    }

    internal suspend fun handleConsumerAppProtection(
        stats: UsageStats
    ) {
        val protectedAppDao = appControlDatabase.protectedAppsDao()
        val packageName = stats.packageName
        val protectedAppWithPackageName = protectedAppDao.getProtectedAppWithPackageName(packageName)

        // All four checks must pass: the app is stored as protected, it is not unlocked, setup is
        // complete, and it is not this app's own package, so the lock screen never covers itself.
        if (protectedAppWithPackageName != null && !protectedAppWithPackageName.isUnlocked && appControlPreferences.isSetupCompleted() &&
            protectedAppWithPackageName.appPackageName != context.packageName
        ) {
            protectionHandler.startLockScreen(context, protectedAppWithPackageName.appPackageName)
        }
    }

    companion object {

        /**
         * Private list of installer package names holding one entry, the Google Play Store
         * package.
         */
        private val OFFICIAL_APP_INSTALLERS = listOf(
            "com.android.vending",
        )

    }
}
