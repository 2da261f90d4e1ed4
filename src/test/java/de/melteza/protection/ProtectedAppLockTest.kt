package de.melteza.protection

import android.app.AppOpsManager
import android.app.Application
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import de.melteza.AppControlPreferences
import de.melteza.lockdetection.AppControlUsageStatisticsHandler
import de.melteza.lockscreen.LockScreenCoordinator
import de.melteza.lockscreen.LockScreenService
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.protection.database.b2c.AppControlDatabase
import de.melteza.protection.database.b2c.entities.ProtectedApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowUsageStatsManager

/**
 * Locking: with usage access granted the app watches the apps brought to the foreground (App
 * starts this watch); a protected one gets the anti-theft part's lock screen, others do not.
 */
@RunWith(RobolectricTestRunner::class)
class ProtectedAppLockTest {
    private val application: Application = ApplicationProvider.getApplicationContext()

    private fun bringToForeground(packageName: String) {
        val now = System.currentTimeMillis()
        shadowOf(application.getSystemService(UsageStatsManager::class.java)).addUsageStats(
            UsageStatsManager.INTERVAL_BEST,
            ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName)
                .setFirstTimeStamp(now - 1_000)
                .setLastTimeStamp(now + 60_000)
                .setLastTimeUsed(now)
                .build()
        )
    }

    private fun startedServiceWithin(millis: Long): Intent? {
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(application).nextStartedService?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun aProtectedAppBroughtToTheForegroundGetsTheLockScreenAndAnotherAppDoesNot() {
        FakeAndroidKeyStore.install()
        forgetDatabaseInstances()
        LockScreenCoordinator.isLockScreenRunning.set(false)
        // Behind the checks the lock screen keeps: a registered account (as a login stores it), the
        // finished setup and the permissions it asks for.
        SecurePreferences.getInstance(application).accountState = AccountState.REGISTERED
        AppControlPreferences(application).setSetupCompleted(true)
        ShadowSettings.setCanDrawOverlays(true)
        AppOpsManager::class.java
            .getMethod("setMode", String::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType)
            .invoke(application.getSystemService(AppOpsManager::class.java), AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), application.packageName, AppOpsManager.MODE_ALLOWED)
        runBlocking {
            AppControlDatabase.getInstance(application).protectedAppsDao()
                .saveProtectedApp(ProtectedApp("com.example.notes", false))
        }

        val watcher = AppControlUsageStatisticsHandler(application)
        watcher.startObserveUsageStats()
        try {
            bringToForeground("com.example.clean")
            assertNull(startedServiceWithin(1_500))

            Thread.sleep(10)
            bringToForeground("com.example.notes")
            val lock = startedServiceWithin(5_000)
            assertEquals(LockScreenService::class.java.name, lock?.component?.className)
            assertEquals("com.example.notes", lock?.getStringExtra("PACKAGE_NAME"))
        } finally {
            watcher.stopObservingUsageStats()
        }
    }
}
