package de.melteza.mobilesecurity.scan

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
import de.melteza.mobilesecurity.scan.worker.ScanWorker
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
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.UUID
import java.util.concurrent.Executors
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The scan worker scans the installed apps with the engine as the app starts it. */
@RunWith(RobolectricTestRunner::class)
class ScanWorkerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aWorkerScanFindsAnInstalledAppThatMatchesASignature() = runBlocking {
        runCatching { WorkManager.initialize(context, Configuration.Builder().build()) }
        IkarusEngine.init(initConfig = InitConfig(signatureDiskLocation = File(context.filesDir, "IKA.vdb").path, platform = "android"))
        val apk = File(context.cacheDir, "bad.apk").apply { writeText("SECURITY-APP-TEST-SIGNATURE-INFECTED") }
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.bad"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.bad"; sourceDir = apk.path; publicSourceDir = apk.path }
        })

        val event = CoroutineScope(Dispatchers.IO).async(start = CoroutineStart.UNDISPATCHED) {
            IkarusEngine.events.filterIsInstance<ScanFinished>().first()
        }
        // The worker as WorkManager runs it, with the scan type its one-time request carries.
        val executor = Executors.newSingleThreadExecutor()
        ScanWorker(context, WorkerParameters(UUID.randomUUID(), workDataOf("SCAN_TYPE_KEY" to ScanType.APPLICATION_SCAN.id),
            emptyList(), WorkerParameters.RuntimeExtras(), 1, 0, executor, WorkManagerTaskExecutor(executor),
            WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create<Void>() },
            { _, _, _ -> SettableFuture.create<Void>() })).doWork()
        val deadline = System.currentTimeMillis() + 20_000
        while (!event.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("the scan did not finish", event.isCompleted)
        val finished = event.await()
        assertEquals(ScanType.APPLICATION_SCAN, finished.scanType)
        assertEquals("com.example.bad", finished.infections.single().packageName)
    }
}
