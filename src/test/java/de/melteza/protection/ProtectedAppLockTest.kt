package de.melteza.protection

import android.app.Application
import android.app.usage.UsageStatsManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import de.melteza.AppControlPreferences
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowUsageStatsManager

/**
 * Locking: started with usage access granted, App watches the apps brought to the foreground; a
 * protected one gets the anti-theft part's lock screen, others do not.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = UsageAccessGrantedApp::class)
class ProtectedAppLockTest {
    private val application: Application = ApplicationProvider.getApplicationContext()

    private fun bringToForeground(packageName: String) {
        val now = System.currentTimeMillis()
        // The stats span from one second before to a minute after now, with last use at now, so
        // this package counts as the latest in the foreground.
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

    /**
     * Polls every 50 ms because the foreground watcher runs off the test thread. It returns the
     * first started service, or null if none starts before the deadline.
     */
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
        forgetDatabaseInstances()
        // This flag is process-wide, so it is reset here to keep an earlier test's state from
        // carrying over.
        LockScreenCoordinator.isLockScreenRunning.set(false)
        // Behind the checks the lock screen keeps: a registered account (as a login stores it) and
        // the finished setup; the permissions it asks for were granted before the app started.
        SecurePreferences.getInstance(application).accountState = AccountState.REGISTERED
        AppControlPreferences(application).setSetupCompleted(true)
        runBlocking {
            AppControlDatabase.getInstance(application).protectedAppsDao()
                .saveProtectedApp(ProtectedApp("com.example.notes", false))
        }

        bringToForeground("com.example.clean")
        // Silence for 1.5 s is taken to mean the unprotected app gets no lock screen.
        assertNull(startedServiceWithin(1_500))

        // Waiting 10 ms gives the second app a later last-used time than the first.
        Thread.sleep(10)
        bringToForeground("com.example.notes")
        val lock = startedServiceWithin(5_000)
        assertEquals(LockScreenService::class.java.name, lock?.component?.className)
        // The lock screen learns which app it guards from the PACKAGE_NAME extra.
        assertEquals("com.example.notes", lock?.getStringExtra("PACKAGE_NAME"))
    }
}
