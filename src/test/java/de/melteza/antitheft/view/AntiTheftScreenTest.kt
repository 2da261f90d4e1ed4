package de.melteza.antitheft.view

import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import de.melteza.mobilesecurity2.R
import de.melteza.antitheft.awaitRequest
import de.melteza.antitheft.lockscreen.AntiTheftDeviceAdminReceiver
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.AntiTheftDataBase
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.entities.RemoteEvent
import de.melteza.antitheft.mobilesecuritycenter.history.view.HistoryFragment
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.navigation.RootActivity
import de.melteza.standin.RemoteSecurityCenterStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The anti-theft screen as the program reaches it: RootActivity's anti-theft menu item opens the
 * nested anti-theft graph. The remote security center is the stand-in, reached through the debug
 * mode's staging server switch and the "msc.staging.url" setting.
 */
@RunWith(RobolectricTestRunner::class)
class AntiTheftScreenTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val preferences by lazy { AntiTheftPreferences(context) }
    private lateinit var standIn: RemoteSecurityCenterStandIn
    private lateinit var controller: ActivityController<RootActivity>

    @Before
    fun setUp() {
        standIn = RemoteSecurityCenterStandIn()
        // The staging address comes from this property once the live URL is switched off, so both
        // are set before RootActivity is built. tearDown clears the property so it does not reach
        // other tests.
        System.setProperty("msc.staging.url", standIn.baseUrl)
        RemotePreferences(context).setUseLiveUrl(false)
        val securePreferences = SecurePreferences.getInstance(context)
        // Anti-theft is a premium feature: the licence state is set as the licence check grants
        // it, through the app's own secure preferences; the Firebase token and the device GUID as
        // the first run stores them.
        securePreferences.accountState = AccountState.REGISTERED
        securePreferences.setFirebaseToken("firebase-token")
        securePreferences.setCalculatedGuid("guid")
        // The device is online.
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
        // The capability goes on the existing active network, which is the one the app's
        // connectivity check sees.
        shadowOf(connectivityManager).setNetworkCapabilities(
            connectivityManager.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        )
        controller = Robolectric.buildActivity(RootActivity::class.java).setup()
        // The menu item opens the anti-theft graph as a tap would. idle() then runs the navigation
        // that the tap posted to the main looper.
        shadowOf(controller.get()).clickMenuItem(R.id.nav_graph_antitheft)
        idle()
    }

    @After
    fun tearDown() {
        System.clearProperty("msc.staging.url")
        standIn.stop()
    }

    /**
     * Robolectric's paused main looper runs nothing that was posted until it is idled.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The shown screen is the primary navigation fragment of the NavHostFragment's child manager.
     * It changes with navigation, for example to HistoryFragment.
     */
    private fun screen(): Fragment =
        (controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    private fun <T : View> view(id: Int): T = screen().requireView().findViewById<T>(id)!!

    /**
     * Remote calls run on real threads, so this alternates 20 ms sleeps with main-looper idling
     * until done holds or 5 s pass. The final assert then fails with done still false.
     */
    private fun awaitIdle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
        assertTrue(done())
    }

    /**
     * Connecting counts as finished once the feature view is visible.
     */
    private fun connect(name: String) {
        view<EditText>(R.id.edit_text_device_name).setText(name)
        view<Button>(R.id.btn_connect).performClick()
        awaitIdle { view<View>(R.id.feature_view).visibility == View.VISIBLE }
    }

    /**
     * The switch is marked pressed before the click, so the change counts as the user's own press.
     */
    private fun press(id: Int) = view<CompoundButton>(id).apply { isPressed = true; performClick() }

    @Test
    fun connectsByLicenceAndDeviceNameAndDisconnects() {
        assertTrue(screen() is AntiTheftFragment)
        val name = view<EditText>(R.id.edit_text_device_name)
        val layout = view<TextInputLayout>(R.id.text_input_layout_device_name_msec)
        val button = view<Button>(R.id.btn_connect)
        // An empty name and a 101-character name each disable the button, and each has its own
        // error text.
        name.setText("")
        assertFalse(button.isEnabled)
        assertEquals(context.getString(R.string.msec_devicename_error_empty), layout.error)
        name.setText("a".repeat(101))
        assertFalse(button.isEnabled)
        assertEquals(context.getString(R.string.msec_devicename_error_maximum), layout.error)

        connect("My phone")

        val register = awaitRequest(standIn, "/registerByLicense")
        // The body is the failure message, so a mismatch shows what was sent.
        assertTrue(register.body, register.body.contains("My phone"))
        // The presenter shows the feature view before it stores the connection.
        awaitIdle { preferences.isDeviceConnectedToRemoteService() }
        // Once connected, the device reports its info to the center.
        awaitRequest(standIn, "/client/deviceInfo")

        view<Button>(R.id.button_disconnect_mobile_security_center).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitIdle { view<View>(R.id.connection_view).visibility == View.VISIBLE }
        awaitRequest(standIn, "/client/unregister")
        assertFalse(preferences.isDeviceConnectedToRemoteService())
    }

    @Test
    fun togglesSurviveARestartOfTheScreen() {
        // Location permissions, background included, are granted up front. The test answers no
        // permission request when it presses the switches.
        shadowOf(context as android.app.Application).grantPermissions(
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
        connect("Phone")
        press(R.id.switch_allow_alarm)
        press(R.id.switch_allow_location)
        press(R.id.switch_activate_low_battery_protection)
        idle()
        assertTrue(preferences.isRemoteAlarmAllowed() && preferences.isRemoteLocationAllowed() && preferences.isBatteryLocationActivated())

        // recreate destroys and rebuilds the activity, so the checked states must come back from
        // the stored preferences.
        controller.recreate()
        idle()

        assertTrue(screen() is AntiTheftFragment)
        assertTrue(view<CompoundButton>(R.id.switch_allow_alarm).isChecked)
        assertTrue(view<CompoundButton>(R.id.switch_allow_location).isChecked)
        assertTrue(view<CompoundButton>(R.id.switch_activate_low_battery_protection).isChecked)
        // Remote lock needs a secure lock screen and device admin, which this device lacks.
        assertFalse(view<CompoundButton>(R.id.switch_allow_remote_lock).isEnabled)
    }

    @Test
    fun deviceAdminRemoteLockAndSimProtectionTurnOnAndSurviveARestart() {
        // The device has a PIN lock screen, one SIM slot, and the phone state permission was granted.
        shadowOf(context.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        shadowOf(context.getSystemService(android.telephony.TelephonyManager::class.java)).setActiveModemCount(1)
        shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        connect("Phone")

        press(R.id.switch_device_admin)
        // Turning device admin on only starts the system's request. The switch shows checked once
        // the admin is active and the screen has resumed.
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(controller.get()).nextStartedActivity.action)
        // The user grants it in the system's dialog and comes back to the screen.
        shadowOf(context.getSystemService(DevicePolicyManager::class.java)).setActiveAdmin(AntiTheftDeviceAdminReceiver.getComponentName(context))
        // The pause and resume stand for returning from the system's dialog, and the screen
        // re-reads the admin state on resume.
        controller.pause().resume()
        idle()
        assertTrue(view<CompoundButton>(R.id.switch_device_admin).isChecked)
        press(R.id.switch_allow_remote_lock)
        press(R.id.switch_activate_sim_card_protection)
        idle()
        assertTrue(preferences.isRemoteLockAllowed() && preferences.isSimCardProtectionActivated())

        controller.recreate()
        idle()

        assertTrue(view<CompoundButton>(R.id.switch_allow_remote_lock).isChecked)
        assertTrue(view<CompoundButton>(R.id.switch_activate_sim_card_protection).isChecked)
        // The lock screen switch follows the secure keyguard set above.
        assertTrue(view<CompoundButton>(R.id.switch_lock_screen).isChecked)

        // Giving device admin up turns off what needs it.
        press(R.id.switch_device_admin)
        idle()
        // Both settings that need device admin are switched off, not just hidden.
        assertFalse(preferences.isRemoteLockAllowed() || preferences.isSimCardProtectionActivated())
        assertFalse(view<CompoundButton>(R.id.switch_allow_remote_lock).isEnabled)
    }

    @Test
    fun theHistoryButtonListsTheEvents() {
        runBlocking {
            // The table is emptied first, so the list holds exactly the one event added here.
            AntiTheftDataBase.getInstance(context)!!.eventDao().deleteRemoteEvents()
            AntiTheftDataBase.getInstance(context)!!.eventDao().addRemoteEvent(RemoteEvent(timestamp = 1000L, eventType = "ALARM"))
        }
        connect("Phone")

        view<Button>(R.id.button_show_history).performClick()
        idle()

        assertTrue(screen() is HistoryFragment)
        assertEquals(1, view<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view_msec_events).adapter!!.itemCount)
    }
}
