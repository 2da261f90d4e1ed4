package de.melteza.mobilesecurity.firebase

import android.Manifest
import android.app.Application
import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import de.melteza.antitheft.awaitRequest
import de.melteza.antitheft.connectToStandIn
import de.melteza.antitheft.lockscreen.AntiTheftDeviceAdminReceiver
import de.melteza.antitheft.mobilesecuritycenter.alarm.AlarmPlayerService
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.AntiTheftDataBase
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.standin.RemoteSecurityCenterStandIn
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Push commands of the remote security center as the manifest's FireBaseService receives them:
 * the service's Dagger injection hands them to PushNotificationInteractor and
 * DefaultPushNotificationHandler, which report to the stand-in (reached through the debug mode's
 * staging server switch and the "msc.staging.url" setting).
 */
@RunWith(RobolectricTestRunner::class)
class PushCommandTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val preferences by lazy { AntiTheftPreferences(context) }
    private lateinit var standIn: RemoteSecurityCenterStandIn
    private lateinit var service: FireBaseService

    @Before
    fun setUp() {
        standIn = RemoteSecurityCenterStandIn()
        System.setProperty("msc.staging.url", standIn.baseUrl)
        // Without the live URL turned off, reports would not go to the staging URL.
        RemotePreferences(context).setUseLiveUrl(false)
        // connectToStandIn sets the licence state REGISTERED through the app's own preferences.
        connectToStandIn(context, standIn)
        // Granted up front so that the locate command has location access when it runs.
        shadowOf(context as Application).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
        // The anti-theft database outlives a single test; clearing remote events keeps history()
        // limited to this test's pushes.
        runBlocking { AntiTheftDataBase.getInstance(context)!!.eventDao().deleteRemoteEvents() }
        val locationManager = context.getSystemService(LocationManager::class.java)!!
        // GPS is enabled so the simulated fix below has a provider to arrive on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        service = Robolectric.buildService(FireBaseService::class.java).create().get()
    }

    private fun push(action: String, pushId: UUID) =
        service.onMessageReceived(RemoteMessage.Builder("msc").setData(mapOf("Action" to action, "PushId" to pushId.toString())).build())

    @After
    fun tearDown() {
        System.clearProperty("msc.staging.url")
        standIn.stop()
    }

    private fun history() = runBlocking { AntiTheftDataBase.getInstance(context)!!.eventDao().getAllRemoteEvents() }.map { it.eventType }

    @Test
    fun anAllowedAlarmPushSoundsTheSirenIsReportedAndListed() {
        preferences.setRemoteAlarmAllowed(true)
        val pushId = UUID.randomUUID()
        push("3", pushId)

        // nextStartedService returns the oldest recorded start, which must be the alarm player.
        assertEquals(AlarmPlayerService::class.java.name, shadowOf(context as Application).nextStartedService.component!!.className)
        val report = awaitRequest(standIn, "/client/report/alarm")
        // The report must carry the push id and a true result; the body is the failure message.
        assertTrue(report.body, report.body.contains(pushId.toString()) && report.body.contains("true"))
        assertEquals(listOf("ALARM"), history())
    }

    @Test
    fun aLocatePushReportsTheLocationAndListsIt() {
        preferences.setRemoteLocationAllowed(true)
        val pushId = UUID.randomUUID()
        push("1", pushId)
        // Idling lets the location request be registered before the fix is delivered.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.1; longitude = 11.5; accuracy = 12f; time = System.currentTimeMillis() }
        )
        shadowOf(Looper.getMainLooper()).idle()

        val report = awaitRequest(standIn, "/client/report/location")
        assertTrue(report.body, report.body.contains("48.1") && report.body.contains(pushId.toString()))
        // The history entry appears asynchronously, so this polls every 20 ms for up to 5 s before
        // asserting.
        val end = System.currentTimeMillis() + 5000
        while (history().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(listOf("LOCATE"), history())
    }

    @Test
    fun aCommandTheUserDidNotAllowIsRefusedAndNotListed() {
        preferences.setRemoteAlarmAllowed(false)
        preferences.setRemoteLockAllowed(true)
        push("3", UUID.randomUUID())
        // Lock also needs device admin, which is not granted here.
        push("5", UUID.randomUUID())

        // Refused commands are still reported, with false.
        assertTrue(awaitRequest(standIn, "/client/report/alarm").body.contains("false"))
        assertTrue(awaitRequest(standIn, "/client/report/lock").body.contains("false"))
        // No service was started, so the alarm player never ran.
        assertEquals(null, shadowOf(context as Application).nextStartedService)
        assertEquals(emptyList<String>(), history())
    }

    @Test
    fun withDeviceAdminALockAndAWipePushAreCarriedOutAndReported() {
        // The user made the app device admin and allowed remote lock and wipe.
        val devicePolicyManager = context.getSystemService(DevicePolicyManager::class.java)!!
        // Marking the receiver as active admin lets lock and wipe be carried out.
        shadowOf(devicePolicyManager).setActiveAdmin(AntiTheftDeviceAdminReceiver.getComponentName(context))
        preferences.setRemoteLockAllowed(true)
        preferences.setRemoteWipeAllowed(true)

        push("5", UUID.randomUUID())
        // The keyguard is already locked when onMessageReceived returns, so the lock happens
        // within the call.
        assertTrue(context.getSystemService(KeyguardManager::class.java)!!.isKeyguardLocked)
        assertTrue(awaitRequest(standIn, "/client/report/lock").body.contains("true"))
        assertEquals(listOf("LOCK"), history())

        push("2", UUID.randomUUID())
        assertTrue(awaitRequest(standIn, "/client/report/wipe").body.contains("true"))
        // Exactly one wipe call per wipe push.
        assertEquals(1L, shadowOf(devicePolicyManager).wipeCalledTimes)
    }
}
