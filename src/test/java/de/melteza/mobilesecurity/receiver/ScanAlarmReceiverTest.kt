package de.melteza.mobilesecurity.receiver

import android.content.Context
import android.content.Intent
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
import de.melteza.mobilesecurity.util.BasePreferences
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The periodic scan alarm of the older version scans with the engine when it fires. */
@RunWith(RobolectricTestRunner::class)
class ScanAlarmReceiverTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun fire() = ScanAlarmReceiver().onReceive(context, Intent(ScanAlarmReceiver.ACTION_SCAN).setClass(context, ScanAlarmReceiver::class.java))

    @Test
    fun theAlarmScansTheInstalledAppsWhenThePeriodicScanIsAnAppScan() = runBlocking {
        // WorkManager.initialize throws once it is already initialised in this process, so a
        // second call is ignored.
        runCatching { WorkManager.initialize(context, Configuration.Builder().build()) }
        IkarusEngine.init(initConfig = InitConfig(signatureDiskLocation = File(context.filesDir, "IKA.vdb").path, platform = "android"))
        // The APK's content matches the engine's test signature, so the scan must report exactly
        // this package.
        val apk = File(context.cacheDir, "bad.apk").apply { writeText("SECURITY-APP-TEST-SIGNATURE-INFECTED") }
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.bad"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.bad"; sourceDir = apk.path; publicSourceDir = apk.path }
        })
        BasePreferences(context).setPeriodicScanType(BasePreferences.SCANTYPE_APPS)

        // UNDISPATCHED starts collecting on this thread at once, so the collector is subscribed
        // before fire() can start the scan and its ScanFinished is not missed.
        val event = CoroutineScope(Dispatchers.IO).async(start = CoroutineStart.UNDISPATCHED) {
            IkarusEngine.events.filterIsInstance<ScanFinished>().first()
        }
        fire()
        // Bounded at 20 seconds; idling the main looper lets the work the alarm hands on run on
        // this thread.
        val deadline = System.currentTimeMillis() + 20_000
        while (!event.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val finished = event.await()
        assertEquals(ScanType.APPLICATION_SCAN, finished.scanType)
        assertEquals("com.example.bad", finished.infections.single().packageName)
        // A finished periodic scan records its time, which stays 0 when it is skipped.
        assertTrue(BasePreferences(context).timeOfLastPeriodicScan > 0)
    }

    @Test
    fun theAlarmSkipsTheScanOnLowBatteryWhenSoSet() {
        val preferences = BasePreferences(context)
        preferences.setSkipOnBatteryLow(true)
        // Low battery plus the skip setting must stop the scan before it starts.
        preferences.setBatteryLow(true)

        fire()

        assertEquals(0L, preferences.timeOfLastPeriodicScan)
        // No scan was started at all, not just left unrecorded.
        assertEquals(false, IkarusEngine.scanRunning.value)
    }
}
