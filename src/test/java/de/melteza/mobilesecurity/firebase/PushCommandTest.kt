package de.melteza.mobilesecurity.firebase

import android.Manifest
import android.app.Application
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import de.melteza.antitheft.awaitRequest
import de.melteza.antitheft.connectToStandIn
import de.melteza.antitheft.mobilesecuritycenter.alarm.AlarmPlayerService
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.AntiTheftDataBase
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.AppControlPreferences
import de.melteza.antitheft.systemprotection.simcardprotection.SimCardHandler
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.flavor.Flavor
import de.melteza.mobilesecurity.mdm.PolicyHandler
import de.melteza.mobilesecurity.mdm.ProfileSettingsHandler
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.scan.remote.RemoteInfectionHandler
import de.melteza.protection.database.b2b.ManagedAppControlDatabase
import de.melteza.webprotection.WebProtectionPreferences
import de.melteza.standin.RemoteSecurityCenterStandIn
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Push commands of the remote security center, handed on the way the app's Dagger component joins
 * them: PushNotificationInteractor → DefaultPushNotificationHandler, reporting to the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PushCommandTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val preferences by lazy { AntiTheftPreferences(context) }
    private lateinit var standIn: RemoteSecurityCenterStandIn
    private lateinit var interactor: PushNotificationInteractor

    @Before
    fun setUp() {
        runCatching { WorkManager.initialize(context, Configuration.Builder().build()) }
        standIn = RemoteSecurityCenterStandIn()
        connectToStandIn(context, standIn)
        shadowOf(context as Application).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
        runBlocking { AntiTheftDataBase.getInstance(context)!!.eventDao().deleteRemoteEvents() }
        val locationManager = context.getSystemService(LocationManager::class.java)!!
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val securePreferences = SecurePreferences.getInstance(context)
        val flavor = Flavor.ofString("download")
        // Built as DaggerAppComponent builds it.
        val remotePreferences = RemotePreferences(context)
        val profileSettingsHandler = ProfileSettingsHandler(
            context, remotePreferences, ScanPreferences(context), WebProtectionPreferences(context),
            PolicyHandler(context, remotePreferences), preferences, securePreferences, AppControlPreferences(context),
            ManagedAppControlDatabase.getInstance(context), SimCardHandler(context)
        )
        interactor = PushNotificationInteractor(
            DefaultPushNotificationHandler(
                context, locationManager, securePreferences,
                RemoteServiceHandler(RemoteRepository(standIn.baseUrl), securePreferences), preferences,
                AntiTheftDataBase.getInstance(context)!!, PermissionHandler(),
                context.getSystemService(DevicePolicyManager::class.java)!!, profileSettingsHandler,
                RemoteInfectionHandler(context), flavor
            ),
            CustomPushNotificationHandler(context), flavor
        )
    }

    @After
    fun tearDown() {
        standIn.stop()
    }

    private fun history() = runBlocking { AntiTheftDataBase.getInstance(context)!!.eventDao().getAllRemoteEvents() }.map { it.eventType }

    @Test
    fun anAllowedAlarmPushSoundsTheSirenIsReportedAndListed() {
        preferences.setRemoteAlarmAllowed(true)
        val pushId = UUID.randomUUID()
        interactor.handlePushMessage("3", pushId, emptyMap())

        assertEquals(AlarmPlayerService::class.java.name, shadowOf(context as Application).nextStartedService.component!!.className)
        val report = awaitRequest(standIn, "/client/report/alarm")
        assertTrue(report.body, report.body.contains(pushId.toString()) && report.body.contains("true"))
        assertEquals(listOf("ALARM"), history())
    }

    @Test
    fun aLocatePushReportsTheLocationAndListsIt() {
        preferences.setRemoteLocationAllowed(true)
        val pushId = UUID.randomUUID()
        interactor.handlePushMessage("1", pushId, emptyMap())
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.1; longitude = 11.5; accuracy = 12f; time = System.currentTimeMillis() }
        )
        shadowOf(Looper.getMainLooper()).idle()

        val report = awaitRequest(standIn, "/client/report/location")
        assertTrue(report.body, report.body.contains("48.1") && report.body.contains(pushId.toString()))
        val end = System.currentTimeMillis() + 5000
        while (history().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(listOf("LOCATE"), history())
    }

    @Test
    fun aCommandTheUserDidNotAllowIsRefusedAndNotListed() {
        preferences.setRemoteAlarmAllowed(false)
        preferences.setRemoteLockAllowed(true)
        interactor.handlePushMessage("3", UUID.randomUUID(), emptyMap())
        // Lock also needs device admin, which is not granted here.
        interactor.handlePushMessage("5", UUID.randomUUID(), emptyMap())

        assertTrue(awaitRequest(standIn, "/client/report/alarm").body.contains("false"))
        assertTrue(awaitRequest(standIn, "/client/report/lock").body.contains("false"))
        assertEquals(null, shadowOf(context as Application).nextStartedService)
        assertEquals(emptyList<String>(), history())
    }
}
