/*
 * Runs remote-management flows against a RemoteSecurityCenterStandIn server that is created fresh
 * for each test and stopped afterwards. connectToStandIn registers the device with that server.
 * The tests then run the device-info worker directly, deliver a settings push to FireBaseService,
 * or run RequestSettingsWorker, and read the requests the server recorded through awaitRequest and
 * getRequests. The settings tests point the app at the server through the msc.staging.url system
 * property and a non-live URL preference, then check the preferences and the WorkManager work
 * specs that applying the settings leaves behind. workerParameters and workSpec are the shared
 * helpers for building a worker and reading enqueued periodic work.
 */
package de.melteza.mobilesecurity.mdm

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import de.melteza.antitheft.awaitRequest
import de.melteza.antitheft.connectToStandIn
import de.melteza.ikaruswrapper.IkarusWrapperPreferences
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler
import de.melteza.mobilesecurity.firebase.FireBaseService
import de.melteza.kmpLib_mobileRemoteServices.data.PushEvent
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import de.melteza.mobilesecurity.mdm.worker.RequestSettingsWorker
import de.melteza.mobilesecurity.mdm.worker.SendDeviceInfoWorker
import de.melteza.AppControlPreferences
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.webprotection.WebProtectionPreferences
import org.junit.Assert.assertFalse
import de.melteza.standin.RemoteSecurityCenterStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import java.util.concurrent.Executors

/**
 * Remote management reports against the remote security center stand-in; the device is connected
 * to it as a registered account (see connectToStandIn), behind the licence check.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteManagementTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Replaced before each test, so requests recorded by one test never show up in another.
     */
    private lateinit var standIn: RemoteSecurityCenterStandIn

    @Before
    fun setUp() {
        standIn = RemoteSecurityCenterStandIn()
    }

    @After
    fun tearDown() {
        // The property is process-wide; clearing it keeps a later test from sending to this test's
        // server after it has stopped.
        System.clearProperty("msc.staging.url")
        standIn.stop()
    }

    @Test
    fun deviceInfoWorkerSendsTheDeviceAndEngineToTheServer() {
        // Returns the access key the device was registered with; it is compared below against the
        // key the request carried.
        val accessKey = connectToStandIn(context, standIn)
        val ikarusWrapperPreferences = IkarusWrapperPreferences(context)
        // A 15-digit version, longer than the 11 characters the server receives.
        ikarusWrapperPreferences.internalVersion = 202612131234567L
        ikarusWrapperPreferences.signatureCreationDate = Date(0)
        val securePreferences = SecurePreferences.getInstance(context)

        // The worker's collaborators are public fields and are set by hand here instead of coming
        // from a dependency graph.
        val worker = SendDeviceInfoWorker(context, workerParameters())
        worker.securePreferences = securePreferences
        worker.ikarusWrapperPreferences = ikarusWrapperPreferences
        worker.remoteServiceHandler = RemoteServiceHandler(RemoteRepository(standIn.baseUrl), securePreferences)

        // doWork runs synchronously on the test thread; the request it sent is then read from the
        // server's record.
        assertTrue(worker.doWork() is ListenableWorker.Result.Success)

        val request = awaitRequest(standIn, "/client/deviceInfo")
        assertEquals(accessKey, request.accessKey)
        // The engine version is cut to 11 characters, and the epoch signature date is sent as 1985.
        assertTrue(request.body, request.body.contains("\"engineVersion\":\"20261213123\""))
        assertTrue(request.body, request.body.contains("\"engineDate\":\"1985-"))
        // The program version and flavor are compared verbatim.
        assertTrue(request.body, request.body.contains("\"programVersion\":\"29.2.0.73dbf3\""))
        assertTrue(request.body, request.body.contains("\"flavor\":\"download\""))
    }

    @Test
    fun aSettingsPushFetchesAndAppliesTheProfileTheServerHandsOut() {
        connectToStandIn(context, standIn)
        // The server hands out a 24-hour, Wi-Fi-only signature update, a 12-hour mobile-data sync
        // interval, web protection switched off and Wi-Fi only, and app control enabled. The null
        // sections are not checked.
        standIn.setSettings("""{"appsAgentOptions":{"allowedApps":[],"enabled":true},"settings":{
            "emergencyActionOptions":null,"scanOptions":null,
            "securityPolicyOptions":{"allowRooted":null,"installUnknownSourcesAllowed":false},
            "signatureUpdateOptions":{"shouldOnlyUpdateInWifi":true,"updateIntervalInHours":24},
            "simCardProtectionOptions":null,
            "synchronizationOptions":{"shouldSyncWithMobileData":null,"shouldSyncWithWifi":null,
                "syncWithMobileDataIntervalInHours":12,"syncWithWifiIntervalInHours":null},
            "webProtectionOptions":{"enabled":false,"shouldOnlyOperateWhenHavingWifi":true},
            "wifiConfigurationOptions":null,"lowBatteryOptions":null}}""")

        // The app's update (as the system announces it) schedules the signature update at the
        // default interval; the device info sync is not scheduled yet.
        context.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(context.packageName))
        // The broadcast is delivered on the main looper; idling it runs the receiver and its
        // scheduling before the work specs are read.
        shadowOf(Looper.getMainLooper()).idle()
        // Before the push, the signature work runs at the default interval of one hour.
        assertEquals(TimeUnit.HOURS.toMillis(1), workSpec("PERIODIC_WORK_TAG_SIGNATURES_UPDATE").intervalDuration)
        assertTrue(WorkManager.getInstance(context).getWorkInfosForUniqueWork("SYNC_DEVICE_INFO_PERIODIC").get().isEmpty())

        // The center's "sync settings" push, as the manifest's FireBaseService receives it; App's
        // Dagger graph hands it the handler that asks the stand-in (the staging server setting).
        System.setProperty("msc.staging.url", standIn.baseUrl)
        // With the live URL switched off, the app uses the staging URL, which the property above
        // sets to the server's base URL.
        RemotePreferences(context).setUseLiveUrl(false)
        // Builds the real service and calls onMessageReceived directly; the Action entry selects
        // the settings sync.
        Robolectric.buildService(FireBaseService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("msc").setData(mapOf("Action" to PushEvent.SYNC_SETTINGS.value)).build())

        // Blocks until the app asks the server for its settings; the checks below read what
        // applying those settings stored.
        awaitRequest(standIn, "/client/settings")
        val scanPreferences = ScanPreferences(context)
        assertEquals(24, scanPreferences.getPeriodicSignatureUpdateIntervalInHours())
        assertTrue(scanPreferences.isWifiOnlySiganturesUpdateEnabled())
        // The mobile-data interval of 12 hours is stored as the MDM sync interval.
        assertEquals(12, RemotePreferences(context).getMDMSyncInterval())
        assertFalse(WebProtectionPreferences(context).isWebProtectionEnabled())
        assertTrue(WebProtectionPreferences(context).isWifiOnly())
        assertTrue(AppControlPreferences(context).isManagedAppControlActive())
        // The changed signature and sync settings reschedule their periodic work.
        assertEquals(TimeUnit.HOURS.toMillis(24), workSpec("PERIODIC_WORK_TAG_SIGNATURES_UPDATE").intervalDuration)
        // The device-info sync, absent before the push, is now enqueued with a 24-hour interval.
        assertEquals(TimeUnit.HOURS.toMillis(24), workSpec("SYNC_DEVICE_INFO_PERIODIC").intervalDuration)
    }

    @Test
    fun aProfileWithAWifiTheAppCannotSetUpStillAppliesItsOtherSettings() {
        connectToStandIn(context, standIn)
        System.setProperty("msc.staging.url", standIn.baseUrl)
        RemotePreferences(context).setUseLiveUrl(false)
        // WEP can't be suggested to the system (Android 10 on), and the app knows no WPA2_ENTERPRISE;
        // the Wi-Fi is left out and the app control setting still applies.
        for ((encryption, appControl) in listOf("WEP" to true, "WPA2_ENTERPRISE" to false)) {
            standIn.setSettings("""{"appsAgentOptions":{"allowedApps":[],"enabled":$appControl},"settings":{
                "emergencyActionOptions":null,"scanOptions":null,"securityPolicyOptions":null,
                "signatureUpdateOptions":null,"simCardProtectionOptions":null,"synchronizationOptions":null,
                "webProtectionOptions":null,"lowBatteryOptions":null,"wifiConfigurationOptions":
                {"encryptionProtocol":"$encryption","password":"Secret123","ssid":"Office"}}}""")
            // A fresh worker for each pass; each one reads the settings the server holds at that
            // moment.
            val worker = RequestSettingsWorker(context, workerParameters())
            // doWork runs on a separate thread and get() blocks until it returns, so the assertion
            // sees its result.
            Executors.newSingleThreadExecutor().submit(Callable { worker.doWork() }).get()
            assertEquals(appControl, AppControlPreferences(context).isManagedAppControlActive())
        }
    }

    /** The stored form of the one work enqueued under [uniqueName]. */
    private fun workSpec(uniqueName: String): WorkSpec {
        // single() fails the test if the name has no work or more than one entry.
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork(uniqueName).get().single()
        // The work spec, read through the work database's DAO, carries the intervalDuration the
        // tests compare.
        val dao = WorkManagerImpl.getInstance(context).workDatabase.workSpecDao()
        // Room refuses queries on the main thread.
        return Executors.newSingleThreadExecutor().submit(Callable { dao.getWorkSpec(work.id.toString())!! }).get()
    }

    @Test
    fun reportsAreDroppedWithoutAnAccessKey() {
        connectToStandIn(context, standIn)
        val securePreferences = SecurePreferences.getInstance(context)
        // An empty access key is the condition under which reports must not leave the device.
        securePreferences.setRemoteAccessKey("")
        val handler = RemoteServiceHandler(RemoteRepository(standIn.baseUrl), securePreferences)

        handler.sendPhishingSiteBlockedReport("http://phishing.example/")
        // Waits half a second so that a report sent in the background would have time to arrive;
        // only after that is an empty record meaningful.
        Thread.sleep(500)

        // No request under the phishing report path means the report was dropped before sending.
        assertTrue(standIn.getRequests("/client/report/phishingsiteblocked").isEmpty())
    }

    private fun workerParameters(): WorkerParameters {
        // One thread serves both as the background executor and behind the task executor.
        val executor = Executors.newSingleThreadExecutor()
        // Arguments: a random work id, no input data, no tags, default runtime extras, run attempt
        // count 1 and generation 0. These are followed by the executors, the default worker
        // factory, and progress and foreground updaters whose futures never complete.
        return WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0,
            executor, WorkManagerTaskExecutor(executor), androidx.work.WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() })
    }
}
