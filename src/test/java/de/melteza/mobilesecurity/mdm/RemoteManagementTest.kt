package de.melteza.mobilesecurity.mdm

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import de.melteza.antitheft.awaitRequest
import de.melteza.antitheft.connectToStandIn
import de.melteza.ikaruswrapper.IkarusWrapperPreferences
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler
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
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Remote management reports against the remote security center stand-in; the device is connected
 * to it as a registered account (see connectToStandIn), behind the licence check.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteManagementTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var standIn: RemoteSecurityCenterStandIn

    @Before
    fun setUp() {
        standIn = RemoteSecurityCenterStandIn()
    }

    @After
    fun tearDown() {
        standIn.stop()
    }

    @Test
    fun deviceInfoWorkerSendsTheDeviceAndEngineToTheServer() {
        val accessKey = connectToStandIn(context, standIn)
        val ikarusWrapperPreferences = IkarusWrapperPreferences(context)
        ikarusWrapperPreferences.internalVersion = 202612131234567L
        ikarusWrapperPreferences.signatureCreationDate = Date(0)
        val securePreferences = SecurePreferences.getInstance(context)

        val worker = SendDeviceInfoWorker(context, workerParameters())
        worker.securePreferences = securePreferences
        worker.ikarusWrapperPreferences = ikarusWrapperPreferences
        worker.remoteServiceHandler = RemoteServiceHandler(RemoteRepository(standIn.baseUrl), securePreferences)

        assertTrue(worker.doWork() is ListenableWorker.Result.Success)

        val request = awaitRequest(standIn, "/client/deviceInfo")
        assertEquals(accessKey, request.accessKey)
        // The engine version is cut to 11 characters, and the epoch signature date is sent as 1985.
        assertTrue(request.body, request.body.contains("\"engineVersion\":\"20261213123\""))
        assertTrue(request.body, request.body.contains("\"engineDate\":\"1985-"))
        assertTrue(request.body, request.body.contains("\"programVersion\":\"29.2.0.73dbf3\""))
        assertTrue(request.body, request.body.contains("\"flavor\":\"download\""))
    }

    @Test
    fun settingsWorkerReportsTheDeviceAndAppliesTheProfileTheServerHandsOut() {
        connectToStandIn(context, standIn)
        standIn.setSettings("""{"appsAgentOptions":{"allowedApps":[],"enabled":true},"settings":{
            "emergencyActionOptions":null,"scanOptions":null,
            "securityPolicyOptions":{"allowRooted":null,"installUnknownSourcesAllowed":false},
            "signatureUpdateOptions":{"shouldOnlyUpdateInWifi":true,"updateIntervalInHours":6},
            "simCardProtectionOptions":null,
            "synchronizationOptions":{"shouldSyncWithMobileData":null,"shouldSyncWithWifi":null,
                "syncWithMobileDataIntervalInHours":12,"syncWithWifiIntervalInHours":null},
            "webProtectionOptions":{"enabled":false,"shouldOnlyOperateWhenHavingWifi":true},
            "wifiConfigurationOptions":null,"lowBatteryOptions":null}}""")

        // App's Dagger graph injects the worker; its reports go to the stand-in, as the center's
        // base URL would send them.
        val worker = RequestSettingsWorker(context, workerParameters())
        worker.remoteServiceHandler = RemoteServiceHandler(RemoteRepository(standIn.baseUrl), worker.securePreferences)

        assertTrue(worker.doWork() is ListenableWorker.Result.Success)

        awaitRequest(standIn, "/client/deviceInfo")
        awaitRequest(standIn, "/client/settings")
        val scanPreferences = ScanPreferences(context)
        assertEquals(6, scanPreferences.getPeriodicSignatureUpdateIntervalInHours())
        assertTrue(scanPreferences.isWifiOnlySiganturesUpdateEnabled())
        assertEquals(12, RemotePreferences(context).getMDMSyncInterval())
        assertFalse(WebProtectionPreferences(context).isWebProtectionEnabled())
        assertTrue(WebProtectionPreferences(context).isWifiOnly())
        assertTrue(AppControlPreferences(context).isManagedAppControlActive())
    }

    @Test
    fun reportsAreDroppedWithoutAnAccessKey() {
        connectToStandIn(context, standIn)
        val securePreferences = SecurePreferences.getInstance(context)
        securePreferences.setRemoteAccessKey("")
        val handler = RemoteServiceHandler(RemoteRepository(standIn.baseUrl), securePreferences)

        handler.sendPhishingSiteBlockedReport("http://phishing.example/")
        Thread.sleep(500)

        assertTrue(standIn.getRequests("/client/report/phishingsiteblocked").isEmpty())
    }

    private fun workerParameters(): WorkerParameters {
        val executor = Executors.newSingleThreadExecutor()
        return WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0,
            executor, WorkManagerTaskExecutor(executor), androidx.work.WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() })
    }
}
