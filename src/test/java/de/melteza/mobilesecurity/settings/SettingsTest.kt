/*
 * Robolectric tests that open RootActivity, choose the settings entry in its menu and step through
 * the sub-screens, then check what reached ScanPreferences, SecurePreferences,
 * AppControlPreferences, AntiTheftPreferences and WorkManager. Every helper reads the shared
 * controller, so each test calls start() before navigating with openSettings,
 * SettingsFragment.open and back(). Each step that posts main-thread work ends with idle(),
 * because the main looper only runs queued work when it is idled. Stored values are checked after
 * restart(), which replaces the activity while the application, its preferences and WorkManager's
 * database remain. Login and unregistration go to local LicenceServerStandIn and
 * RemoteSecurityCenterStandIn servers named through system properties, which are cleared in
 * finally blocks.
 */
package de.melteza.mobilesecurity.settings

import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreferenceCompat
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import de.melteza.AppControlPreferences
import de.melteza.antitheft.awaitRequest
import de.melteza.antitheft.connectToStandIn
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.launcher.login.ILoginCallback
import de.melteza.mobilesecurity.navigation.RootActivity
import de.melteza.mobilesecurity.scan.results.view.IgnoreListFragment
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.settings.account.view.SubSettingsAccountFragment
import de.melteza.mobilesecurity.settings.main.view.SettingsFragment
import de.melteza.mobilesecurity.settings.periodicscan.view.SubSettingsPeriodicScanFragment
import de.melteza.mobilesecurity.settings.scantype.view.SubSettingsScanTypeFragment
import de.melteza.mobilesecurity.settings.signatureupdate.view.SubSettingsSignatureUpdateFragment
import de.melteza.mobilesecurity2.R
import de.melteza.standin.RemoteSecurityCenterStandIn
import de.melteza.updatemanager.standin.LicenceServerStandIn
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The settings screen opens from the app's menu in RootActivity (the Dashboard's way into
 * settings); each entry leads to its sub-screen, and the values set there stick across a restart
 * and reach the schedulers that use them.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Set by start and replaced by restart, so every helper that reads it sees the newest
     * activity.
     */
    private lateinit var controller: ActivityController<RootActivity>

    private fun start() {
        // setup() takes the activity through create, start, resume and visible; idle() then runs
        // what those steps posted, such as the navigation host's first fragment transaction.
        controller = Robolectric.buildActivity(RootActivity::class.java).setup()
        idle()
    }

    private fun restart() {
        // The old activity is torn down fully before a new one starts, so the new screens can only
        // show what was persisted.
        controller.pause().stop().destroy()
        start()
    }

    /**
     * Looked up again on every access, so it follows the new activity after restart.
     */
    private val navHost get() = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /**
     * The navigation host makes the shown destination its child manager's primary navigation
     * fragment; the !! fails the test at once if no destination is shown.
     */
    private fun current(): Fragment = navHost.childFragmentManager.primaryNavigationFragment!!

    private fun idle() {
        // Robolectric's paused looper holds posted work until idled; without this, clicks and
        // navigation would not have taken effect when the asserts run.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openSettings(): SettingsFragment {
        // clickMenuItem dispatches the item as if the user chose it; the cast below fails if the
        // entry led to any other screen.
        shadowOf(controller.get()).clickMenuItem(R.id.nav_graph_settings)
        idle()
        return current() as SettingsFragment
    }

    /**
     * Preference keys are string resources, so the key is resolved first; the !! fails if the
     * screen has no such entry.
     */
    private fun SettingsFragment.preference(key: Int): Preference = findPreference(getString(key))!!

    private fun SettingsFragment.open(key: Int): Fragment {
        // isShown is asserted before the click, so a hidden entry fails the test instead of being
        // clicked anyway.
        preference(key).also { assertTrue(it.isShown) }.performClick()
        idle()
        return current()
    }

    private fun back() {
        // Pops exactly one destination through the NavController rather than dispatching a back
        // press to the activity.
        navHost.navController.popBackStack()
        idle()
    }

    @Before
    fun setUp() {
        // A device has shared storage, which the all-files access check looks at.
        ShadowEnvironment.addExternalDir("external")
    }

    /** All-files access is granted or not. */
    private fun fileAccess(granted: Boolean) {
        // Sets the app op for this app's uid and package; MODE_ALLOWED counts as granted and
        // MODE_ERRORED as refused. It can be called after start, because the screen reads the mode
        // when it checks.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            "android:manage_external_storage", app.applicationInfo.uid, app.packageName,
            if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
    }

    @Test
    fun settingsOpenFromTheMenuAndLeadToEachSubScreen() {
        start()
        openSettings()

        // Without all-files access, switching on the scan of new apps opens the disclosure and
        // leaves the switch off; leaving it denies. Granted on the second try, the disclosure
        // closes and its result switches the scan on.
        fileAccess(false)
        // Used twice: each call clicks the switch, expects the disclosure destination and checks
        // that the stored flag is still off, since the switch is not stored on before access
        // exists.
        fun switchOnInstallScan() {
            ((current() as SettingsFragment).preference(R.string.settings_key_on_install_scan) as SwitchPreferenceCompat).performClick()
            idle()
            assertEquals(R.id.allFileAccessDisclosureFragment, navHost.navController.currentDestination?.id)
            assertFalse(ScanPreferences(app).isOnInstallScanEnabled())
        }
        switchOnInstallScan()
        // Popping the disclosure is the refusal path.
        back()
        assertFalse(ScanPreferences(app).isOnInstallScanEnabled())
        switchOnInstallScan()
        // Access is granted while the disclosure is shown, as if the user had granted it in the
        // system settings.
        fileAccess(true)
        // Pausing and resuming is how the return from the system settings reaches the activity;
        // the disclosure then closes itself and hands its result to the settings screen.
        controller.pause().resume()
        idle()
        assertTrue(current() is SettingsFragment)
        assertTrue(ScanPreferences(app).isOnInstallScanEnabled())

        // The switch half of the periodic scan row turns the scan on and schedules it (all-files
        // access is granted now); the row itself leads to the sub-screen (below).
        val settings = current() as SettingsFragment
        // The preference list is a RecyclerView with no size under Robolectric until it is
        // measured and laid out, and only laid-out rows have view holders; the 10000 px height
        // leaves room for every row.
        val list = settings.listView
        list.measure(0, 0)
        list.layout(0, 0, 1000, 10000)
        // The adapter implements PreferencePositionCallback, which maps a preference to its row
        // position.
        val periodicRow = (list.adapter as PreferenceGroup.PreferencePositionCallback)
            .getPreferenceAdapterPosition(settings.preference(R.string.settings_key_periodic_scan))
        // Clicking the row's switchWidget toggles the switch; a click on the preference itself
        // opens the sub-screen instead, as checked below.
        list.findViewHolderForAdapterPosition(periodicRow)!!.itemView.findViewById<View>(androidx.preference.R.id.switchWidget)!!.performClick()
        idle()
        assertTrue(ScanPreferences(app).isPeriodicScanEnabled())
        // Exactly one work item under this unique name shows the scan was scheduled once.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("PERIODIC_WORK_TAG_SCAN").get().size)

        // Every sub-screen check returns with back(), so the next open starts from the settings
        // screen again.
        assertTrue((current() as SettingsFragment).open(R.string.settings_key_scan_type) is SubSettingsScanTypeFragment)
        back()
        assertTrue((current() as SettingsFragment).open(R.string.settings_key_ignored_infections) is IgnoreListFragment)
        back()
        assertTrue((current() as SettingsFragment).open(R.string.settings_key_periodic_scan) is SubSettingsPeriodicScanFragment)
        back()
        assertTrue((current() as SettingsFragment).open(R.string.settings_key_signature_update) is SubSettingsSignatureUpdateFragment)
        back()
    }

    @Test
    fun batteryOptimisationEntryAsksTheSystemAndShowsItsAnswer() {
        // Granted before start, so the screen sees access from its first check.
        fileAccess(true)
        start()
        val battery = openSettings().preference(R.string.settings_key_battery_optimisation) as SwitchPreferenceCompat
        // Robolectric's PowerManager does not report the app as exempt until told so, so the
        // switch starts off.
        assertFalse(battery.isChecked)
        val power = shadowOf(app.getSystemService(PowerManager::class.java))

        // The switch asks the system to leave the app out of battery optimisation and then shows
        // what the system holds: first the user refuses, then allows it.
        for (allowed in listOf(false, true)) {
            battery.performClick()
            idle()
            // The switch starts the system's request screen for a result; the shadow records the
            // request instead of launching it.
            val request = shadowOf(controller.get()).nextStartedActivityForResult
            assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.intent.action)
            // The request names this app as a package: URI.
            assertEquals("package:${app.packageName}", request.intent.dataString)
            // The system state is set before the result arrives, and the result code is RESULT_OK
            // both times, so the switch can only end up right by reading PowerManager after the
            // result.
            power.setIgnoringBatteryOptimizations(app.packageName, allowed)
            // The recorded intent is passed back so the result reaches the fragment that asked for
            // it.
            shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, null)
            idle()
            // Round one (false) leaves the switch off; round two (true) turns it on.
            assertEquals(allowed, battery.isChecked)
        }
    }

    @Test
    fun subSettingsValuesStickAcrossARestartAndReachTheSchedulers() {
        fileAccess(true)
        start()

        val scanType = openSettings().open(R.string.settings_key_scan_type)
        scanType.requireView().findViewById<android.widget.RadioButton>(R.id.settings_scan_type_system_scan)!!.performClick()
        back()

        val signatures = (current() as SettingsFragment).open(R.string.settings_key_signature_update)
        // The interval row opens a picker dialog.
        signatures.requireView().findViewById<android.view.View>(R.id.layout_text_interval)!!.performClick()
        idle()
        // Position 2 of the picker is three days.
        pickInDialog(2)

        // Checked after restart, so only values that were persisted count.
        restart()
        assertEquals(ScanType.SYSTEM_SCAN, ScanPreferences(app).getScanType())
        // Picker position 2 stored 72 hours.
        assertEquals(72, ScanPreferences(app).getPeriodicSignatureUpdateIntervalInHours())
        val settings = openSettings()
        // The row's summary is a format string filled with the label of the chosen radio button.
        assertEquals(
            settings.getString(R.string.settings_summary_scan_type, settings.getString(R.string.settings_scan_type_radio_btn_sys_scan)),
            settings.preference(R.string.settings_key_scan_type).summary)
        // The signature update work runs every three days.
        assertEquals(TimeUnit.HOURS.toMillis(72), workSpec("PERIODIC_WORK_TAG_SIGNATURES_UPDATE").intervalDuration)
    }

    /** A touch on [view]: the screens act on switch changes only while the switch is pressed. */
    private fun touch(view: View) {
        // The screens treat a change as the user's only while the view is pressed; the pressed
        // state is cleared afterwards so that later changes made in code are not taken for
        // touches.
        view.isPressed = true
        view.performClick()
        view.isPressed = false
        idle()
    }

    private fun pickInDialog(position: Int) {
        // ShadowDialog keeps the most recently shown dialog; the cast fails if it is not an
        // AppCompat AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The picker is searched for anywhere in the dialog's view tree and its value set
        // directly; setValue does not notify the picker's change listener, so the test relies on
        // the positive button taking the value.
        findPicker(dialog.window!!.decorView)!!.value = position
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun periodicScanScreenSchedulesTheScanWithTheChosenIntervalAndConditions() {
        fileAccess(true)
        start()
        // requireView fails if the sub-screen has no view.
        val periodic = openSettings().open(R.string.settings_key_periodic_scan).requireView()

        // Switched through touch(), so the screen takes the change as the user's and enables the
        // periodic scan.
        touch(periodic.findViewById(R.id.switch_enable_periodic_scan)!!)
        periodic.findViewById<View>(R.id.layout_text_interval_scan)!!.performClick()
        idle()
        // Position 2 of the picker is seven days.
        pickInDialog(2)
        touch(periodic.findViewById(R.id.switch_charging)!!)

        // Restarted so that the scheduler and preference checks see only what was stored.
        restart()
        val scan = ScanPreferences(app)
        assertTrue(scan.isPeriodicScanEnabled())
        // Picker position 2 on this screen stored 7, which the work spec below shows as days.
        assertEquals(7, scan.getPeriodicScanInterval())
        assertTrue(scan.isPeriodicScanOnlyRunWhileCharging())
        // workSpec reads WorkManager's stored spec, which holds the repeat interval and
        // constraints.
        val spec = workSpec("PERIODIC_WORK_TAG_SCAN")
        assertEquals(TimeUnit.DAYS.toMillis(7), spec.intervalDuration)
        // The charging switch becomes a requiresCharging constraint on the work.
        assertTrue(spec.constraints.requiresCharging())

        // Switched off, the queued work finds the scan off when it runs.
        val again = openSettings().open(R.string.settings_key_periodic_scan).requireView()
        // Switching off through touch() clears the stored flag; the assert checks only that flag.
        touch(again.findViewById(R.id.switch_enable_periodic_scan)!!)
        assertFalse(ScanPreferences(app).isPeriodicScanEnabled())
    }

    @Test
    fun accountScreenLogsInAtTheLicenceServerAndLeadsToUpgradeAndDeletion() {
        // use closes the server when the block ends, after the finally block has cleared the
        // property.
        LicenceServerStandIn().use { server ->
            // The update manager's staging setting points the login at the stand-in, which refuses.
            CorePreferences(app).setUpdateManagerStaging(true)
            // Set before start, so the login that follows reads it; cleared in finally so later
            // tests in the same JVM do not see it.
            System.setProperty("updatemanager.staging.url", server.url)
            try {
                start()
                val account = openSettings().open(R.string.settings_key_account).requireView()
                account.findViewById<EditText>(R.id.text_input_edit_text_settings_account_username)!!.setText("user@example.org")
                account.findViewById<EditText>(R.id.text_input_edit_text_settings_account_password)!!.setText("Secret123")
                // The reply to this click arrives from another thread, so the refusal is polled
                // for rather than idled once.
                account.findViewById<View>(R.id.button_settings_account_connect)!!.performClick()

                assertLoginRefusedShown()
                // Any state but REGISTERED passes, since the refused login must not register the
                // account.
                assertFalse(SecurePreferences.getInstance(app).accountState == AccountState.REGISTERED)

                // Forgot password opens the account site's reset page.
                account.findViewById<View>(R.id.button_settings_account_forgot_password)!!.performClick()
                // Robolectric records started activities for the whole application, so the intent
                // that the account screen started is read through the application's shadow.
                assertEquals(app.getString(R.string.account_settings_url_forgot_password), shadowOf(app).nextStartedActivity.dataString)
            } finally {
                System.clearProperty("updatemanager.staging.url")
            }
        }

        // The account screen is still shown after the server has closed; the rest of the test
        // needs no server.
        val account = current().requireView()
        account.findViewById<View>(R.id.button_settings_account_upgrade_to_premium)!!.performClick()
        idle()
        // The upgrade button navigates to the purchase destination.
        assertEquals(R.id.fragment_purchase, navHost.navController.currentDestination?.id)
        back()
        // Without premium the account can be deleted.
        current().requireView().findViewById<View>(R.id.deleteAccountButton)!!.performClick()
        idle()
        // The delete button navigates to the account deletion destination.
        assertEquals(R.id.fragment_account_deletion, navHost.navController.currentDestination?.id)
    }

    @Test
    fun switchingTheUserDisconnectsTheDeviceFromTheSecurityCenterOnceConfirmedAndLoggedIn() {
        // The device is connected to the security center (its stand-in) as a registered account,
        // behind the licence check; the staging servers, as the debug page sets them, are the
        // stand-ins.
        val center = RemoteSecurityCenterStandIn()
        // connectToStandIn returns the access key of the registration, which the unregister
        // request at the end must carry.
        val accessKey = connectToStandIn(app, center)
        // With live URLs off, the remote security center calls go to the staging URL given by the
        // property on the next line.
        RemotePreferences(app).setUseLiveUrl(false)
        System.setProperty("msc.staging.url", center.baseUrl)
        LicenceServerStandIn().use { server ->
            CorePreferences(app).setUpdateManagerStaging(true)
            System.setProperty("updatemanager.staging.url", server.url)
            try {
                start()
                val account = openSettings().open(R.string.settings_key_account).requireView()
                account.findViewById<EditText>(R.id.text_input_edit_text_settings_account_username)!!.setText("other@example.org")
                account.findViewById<EditText>(R.id.text_input_edit_text_settings_account_password)!!.setText("Secret123")
                account.findViewById<View>(R.id.button_settings_account_connect)!!.performClick()
                // The click shows a confirmation dialog because the device is connected; nothing
                // is sent until it is confirmed.
                idle()
                // The user is asked first; confirming logs in.
                assertTrue(AntiTheftPreferences(app).isDeviceConnectedToRemoteService())
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
                idle()
                // The licence server (stand-in) refuses the new login, so the device stays connected.
                assertLoginRefusedShown()
                assertTrue(AntiTheftPreferences(app).isDeviceConnectedToRemoteService())
                // A login that goes through (as the login interactor reports it) disconnects it.
                ((current() as SubSettingsAccountFragment).presenter as ILoginCallback).onLoginSuccess()
                assertFalse(AntiTheftPreferences(app).isDeviceConnectedToRemoteService())
                // awaitRequest waits until the center has received a request on that path; it must
                // carry the access key from the registration.
                assertEquals(accessKey, awaitRequest(center, "/client/unregister").accessKey)
            } finally {
                System.clearProperty("updatemanager.staging.url")
                System.clearProperty("msc.staging.url")
                // Stopped in finally, so the server shuts down even when an assertion fails.
                center.stop()
            }
        }
    }

    @Test
    fun appControlPinSecurityQuestionAndRecoveryEmailAreStoredForTheLockScreen() {
        // App control's settings show once its setup is done, which a registered account goes
        // through; the test stores what that setup stores (its PIN) through the app's preferences.
        AppControlPreferences(app).setSetupCompleted(true)
        val secure = SecurePreferences.getInstance(app)
        // The old PIN that the PIN change screen compares with.
        secure.setAppLockScreenPin("1234")
        start()

        val pin = openSettings().open(R.string.settings_key_app_control_pin).requireView()
        val save = pin.findViewById<View>(R.id.btn_settings_app_control_save)!!
        pin.findViewById<EditText>(R.id.edit_text_enter_old_pin)!!.setText("9999")
        pin.findViewById<EditText>(R.id.edit_text_enter_new_pin)!!.setText("5678")
        pin.findViewById<EditText>(R.id.edit_text_confirm_pin)!!.setText("5678")
        // A wrong old PIN keeps save disabled even though the new and confirmed PINs match.
        assertFalse(save.isEnabled)
        pin.findViewById<EditText>(R.id.edit_text_enter_old_pin)!!.setText("1234")
        // Save turns on as soon as the old PIN matches; no other field changed.
        assertTrue(save.isEnabled)
        save.performClick()
        idle()
        // The lock screen compares what the user enters with this PIN.
        assertEquals("5678", secure.getAppLockScreenPin())
        back()

        val question = (current() as SettingsFragment).open(R.string.settings_key_app_control_security_question).requireView()
        question.findViewById<EditText>(R.id.edit_text_enter_actual_pin)!!.setText("5678")
        val dropdown = question.findViewById<AutoCompleteTextView>(R.id.filled_exposed_dropdown_security_question)!!
        // Calls the dropdown's item listener directly with position 1, as picking the second
        // question does; the stored index is checked below.
        dropdown.onItemClickListener.onItemClick(null, null, 1, 1)
        question.findViewById<EditText>(R.id.edit_text_enter_security_answer)!!.setText("Blue Whale")
        // The save button goes off again while the PIN is cut short.
        question.findViewById<EditText>(R.id.edit_text_enter_actual_pin)!!.setText("567")
        // With a three-digit PIN the button is off though the question and answer are filled in.
        assertFalse(question.findViewById<View>(R.id.btn_settings_app_control_save_question)!!.isEnabled)
        question.findViewById<EditText>(R.id.edit_text_enter_actual_pin)!!.setText("5678")
        question.findViewById<View>(R.id.btn_settings_app_control_save_question)!!.performClick()
        idle()
        // Password recovery asks the chosen question and compares the answer in this form.
        assertEquals(1, secure.getAppLockSelectedSecurityQuestion())
        // The answer is stored in lower case with its space removed: "Blue Whale" becomes
        // "bluewhale".
        assertEquals("bluewhale", secure.getAppLockSecurityAnswer())
        back()

        val email = (current() as SettingsFragment).open(R.string.settings_key_app_control_recovery_email).requireView()
        email.findViewById<EditText>(R.id.edit_text_enter_new_recovery_email)!!.setText("owner@example.org")
        // Save stores the address as the account email.
        email.findViewById<View>(R.id.btn_settings_app_control_save_email)!!.performClick()
        idle()
        // Password recovery sends the new PIN to this address.
        assertEquals("owner@example.org", secure.getAccountEmail())
    }

    @Test
    fun appControlBiometricsAreSavedOnceTheSystemPromptAcceptsTheUser() {
        // App control set up with its PIN and biometrics left off, as in the test above; the
        // device has an enrolled fingerprint.
        AppControlPreferences(app).setSetupCompleted(true)
        // Stored off explicitly, so the final assert shows that the screen turned it on.
        AppControlPreferences(app).setBiometricsEnabled(false)
        SecurePreferences.getInstance(app).setAppLockScreenPin("1234")
        // Makes BiometricManager report that the device can authenticate, so the switch starts the
        // system prompt.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        start()

        val pin = openSettings().open(R.string.settings_key_app_control_pin).requireView()
        val save = pin.findViewById<View>(R.id.btn_settings_app_control_save)!!
        pin.findViewById<EditText>(R.id.edit_text_enter_old_pin)!!.setText("1234")
        // The correct old PIN goes in first, so only the pending prompt holds save back.
        touch(pin.findViewById(R.id.switch_settings_appcontrol_biometrics)!!)
        // Save waits for the system's biometric prompt.
        assertFalse(save.isEnabled)
        // Completes the prompt session the switch started as a success.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idle()
        assertTrue(save.isEnabled)
        save.performClick()
        idle()
        // The lock screen offers the fingerprint from now on.
        assertTrue(AppControlPreferences(app).isBiometricsEnabled())
    }

    /** Waits for the licence server's refusal (stand-in) to show on the screen. */
    private fun assertLoginRefusedShown() {
        val refused = app.getString(R.string.launcher_login_error_invalid_login)
        // Ten-second deadline: each round idles the main looper, sleeps 20 ms and reads all texts
        // on screen again, so a reply posted from another thread gets the chance to show; if it
        // never shows, the assert below fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (refused !in texts(controller.get().window.decorView) && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        assertTrue(refused in texts(controller.get().window.decorView))
    }

    /**
     * Depth-first through the view tree; each TextView, EditTexts and buttons included, gives its
     * text, and views that are neither TextViews nor groups give nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The stored form of the one work enqueued under [uniqueName]. */
    private fun workSpec(uniqueName: String): WorkSpec {
        // single() fails when no work, or more than one, is enqueued under the name.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(uniqueName).get().single()
        // WorkManagerImpl's database holds the full WorkSpec, interval and constraints included.
        val dao = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        // Room refuses queries on the main thread.
        return Executors.newSingleThreadExecutor().submit(Callable { dao.getWorkSpec(work.id.toString())!! }).get()
    }

    /**
     * Depth-first search that returns the first NumberPicker found, or null if the tree has none.
     */
    private fun findPicker(view: android.view.View): NumberPicker? = when (view) {
        is NumberPicker -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findPicker(view.getChildAt(it)) }
        else -> null
    }
}
