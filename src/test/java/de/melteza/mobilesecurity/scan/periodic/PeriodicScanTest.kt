package de.melteza.mobilesecurity.scan.periodic

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import de.melteza.ikaruswrapper.IkarusEngine
import de.melteza.ikaruswrapper.json.InitConfig
import de.melteza.ikaruswrapper.scan.ScanFinished
import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.mobilesecurity.scan.ScanPreferences
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Periodic scans as the settings screens schedule them through SchedulerPeriodicScan. */
@RunWith(RobolectricTestRunner::class)
class PeriodicScanTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val preferences = ScanPreferences(context)
    private lateinit var workManager: WorkManager

    @Before
    fun setUp() {
        runCatching { WorkManager.initialize(context, Configuration.Builder().build()) }
        workManager = WorkManager.getInstance(context)
        // The user turned battery saving off, so the periodic scan waits for no battery state.
        preferences.setBatterySavingScanEnabled(false)
    }

    @Test
    fun aScheduledPeriodicScanScansTheInstalledApps() = runBlocking {
        IkarusEngine.init(initConfig = InitConfig(signatureDiskLocation = File(context.filesDir, "IKA.vdb").path, platform = "android"))
        val apk = File(context.cacheDir, "bad.apk").apply { writeText("SECURITY-APP-TEST-SIGNATURE-INFECTED") }
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.bad"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.bad"; sourceDir = apk.path; publicSourceDir = apk.path }
        })
        preferences.setPeriodicScanEnabled(true)
        preferences.setScanType(ScanType.APPLICATION_SCAN)
        preferences.setLastPeriodicScanDate(DateTime(0))

        val event = CoroutineScope(Dispatchers.IO).async(start = CoroutineStart.UNDISPATCHED) {
            IkarusEngine.events.filterIsInstance<ScanFinished>().first()
        }
        SchedulerPeriodicScan(preferences, workManager).schedule()
        val deadline = System.currentTimeMillis() + 20_000
        while (!event.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(event.isCompleted)
        assertEquals("com.example.bad", event.await().infections.single().packageName)
        assertTrue(preferences.getLastPeriodicScanDate().isAfter(DateTime.now().minusMinutes(1)))
    }

    @Test
    fun theNextPeriodicScanFollowsTheIntervalInDaysOrDebugQuarterHours() {
        val last = DateTime(2026, 1, 10, 12, 0)
        preferences.setLastPeriodicScanDate(last)
        preferences.setPeriodicScanInterval(3)
        preferences.setPeriodicScanEnabled(true)
        assertEquals(last.plusDays(3), SchedulerPeriodicScan.getNextPeriodicWorkDate(preferences))
        preferences.setPeriodicWorkerDebugMode(true)
        assertEquals(last.plusMinutes(45), SchedulerPeriodicScan.getNextPeriodicWorkDate(preferences))
        preferences.setPeriodicScanEnabled(false)
        assertEquals(DateTime(0), SchedulerPeriodicScan.getNextPeriodicWorkDate(preferences))
    }
}
