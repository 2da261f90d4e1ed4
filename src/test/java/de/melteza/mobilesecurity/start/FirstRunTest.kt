package de.melteza.mobilesecurity.start

import android.app.AppOpsManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import de.melteza.mobilesecurity.App
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.launcher.main.view.LauncherActivity
import de.melteza.mobilesecurity.launcher.onboarding.OnboardingActivity
import de.melteza.mobilesecurity.launcher.onboarding.fileaccess.FileAccessActivity
import de.melteza.mobilesecurity.navigation.RootActivity
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity2.R
import de.melteza.updatemanager.standin.LicenceServerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration

/** The first run as App and its launcher join it, from the legal agreement to the Dashboard. */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest {

    /**
     * Robolectric builds a new App for each test, so each test starts from a first run.
     */
    private val app: App = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        System.clearProperty("updatemanager.staging.url")
    }

    @Test
    fun loginIsRefusedByTheLicenceServerAndSetupEndsOnTheDashboard() {
        LicenceServerStandIn().use { server ->
            // The debug mode's staging setting, which the update manager reads, points the login at
            // the licence server's stand-in.
            CorePreferences(app).setUpdateManagerStaging(true)
            System.setProperty("updatemanager.staging.url", server.url)

            val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            shown(launcher, R.id.launcher_legal_btn_next).performClick()
            idle()
            assertEquals(R.id.fragment_login_type_selection, destination(launcher))

            shown(launcher, R.id.login_existing_account_btn).performClick()
            idle()
            assertEquals(R.id.dialog_login, destination(launcher))
            // The login dialog is a child of the nav host, which is the primary navigation
            // fragment, and it is the newest of its children.
            val dialog = launcher.supportFragmentManager.primaryNavigationFragment!!
                .childFragmentManager.fragments.last().requireView()
            dialog.findViewById<TextView>(R.id.text_input_edit_text_login_username)!!.text = "user@example.org"
            dialog.findViewById<TextView>(R.id.text_input_edit_text_login_password)!!.text = "secret"
            dialog.findViewById<View>(R.id.launcher_login_btn_login)!!.performClick()
            val message = dialog.findViewById<TextView>(R.id.launcher_login_message)!!
            waitFor { message.visibility == View.VISIBLE }
            assertEquals(app.getString(R.string.launcher_login_error_invalid_login), message.text.toString())
            assertNotEquals(AccountState.REGISTERED, app.securePreferences.accountState)
        }

        // Past the licence check: the login would have registered the account and opened the
        // onboarding (LegalAgreementFragment.showFirstScreen); the try goes on from there.
        app.securePreferences.accountState = AccountState.REGISTERED
        // A device with shared storage, to which the app has no all-files access yet.
        ShadowEnvironment.addExternalDir("external")
        // With MODE_ERRORED the app sees no all-files access, so turning on the install scan has
        // to go through the file access screen.
        fileAccess(AppOpsManager.MODE_ERRORED)
        val onboardingController = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        val onboarding = onboardingController.get()
        // The user walks the slides with Next up to the setup page, its last one.
        val done = findText(onboarding.window.decorView, app.getString(R.string._done))!!
        // Each click on ">" moves one slide. The loop stops at the first slide that shows Done, so
        // it does not depend on how many slides there are.
        while (done.visibility != View.VISIBLE) {
            findText(onboarding.window.decorView, ">")!!.performClick()
            idle()
        }
        val onInstallScan = onboarding.findViewById<TextView>(R.id.switch_on_install_scan)!!
        assertTrue(onInstallScan.isShown)
        assertEquals(app.getString(R.string.settings_on_install_scan_title), onInstallScan.text.toString())

        // The user turns on the scan of new apps, which needs all-files access: Done opens the
        // file access screen, whose disclosure sends the user to the system's setting.
        onInstallScan.performClick()
        done.performClick()
        idle()
        // nextStartedActivity takes the intent off the shadow's queue; a second read returns the
        // following one or null.
        val fileAccessIntent = shadowOf(onboarding).nextStartedActivity
        assertEquals(FileAccessActivity::class.java.name, fileAccessIntent.component!!.className)
        // The onboarding is stopped as it would be under the covering activity, and is brought
        // back with restart() below.
        onboardingController.pause().stop()
        val fileAccessController = Robolectric.buildActivity(FileAccessActivity::class.java, fileAccessIntent).setup()
        val fileAccess = fileAccessController.get()
        idle()
        val grant = fileAccess.findViewById<TextView>(R.id.button_grant_permission)!!
        assertTrue(grant.isShown)
        grant.performClick()
        assertEquals("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION", shadowOf(fileAccess).nextStartedActivity.action)
        // Access is granted before the resume, so the screen sees the new mode when it comes back.
        fileAccess(AppOpsManager.MODE_ALLOWED)
        // Back from the system's setting with access granted, the screen hands back to the
        // onboarding, where Done now ends the first run.
        fileAccessController.pause().resume()
        idle()
        assertTrue(fileAccess.isFinishing)
        // The same Done view stays attached across stop and restart, so the view found earlier is
        // still the one clicked.
        onboardingController.restart().resume()
        idle()
        done.performClick()
        idle()
        val next = shadowOf(onboarding).nextStartedActivity
        assertEquals(RootActivity::class.java.name, next.component!!.className)
        // Clearing this flag is what sends the second launcher start below straight to
        // RootActivity.
        assertFalse(CorePreferences(app).isFirstAppStart())
        assertTrue(ScanPreferences(app).isOnInstallScanEnabled())

        val root = Robolectric.buildActivity(RootActivity::class.java, next).setup().get()
        assertEquals(R.id.fragment_dashboard, destination(root))
        assertTrue(root.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!.requireView().isShown)

        // A second start goes straight to RootActivity.
        val second = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // On a later start the launcher finishes at once instead of showing the legal agreement.
        assertTrue(second.isFinishing)
        assertEquals(RootActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
    }

    @Test
    fun trialRegistrationWithoutTheHiddenRegistrationNumberEndsInTheRegistrationError() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        shown(launcher, R.id.launcher_legal_btn_next).performClick()
        idle()
        shown(launcher, R.id.login_start_trial_btn).performClick()
        idle()
        assertEquals(R.id.dialog_registration, destination(launcher))
        val dialog = launcher.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments.last() as DialogFragment
        val form = dialog.requireView()
        form.findViewById<TextView>(R.id.text_input_edit_text_launcher_registration_first_name)!!.text = "Erika"
        form.findViewById<TextView>(R.id.text_input_edit_text_launcher_registration_surname)!!.text = "Muster"
        form.findViewById<TextView>(R.id.text_input_edit_text_launcher_registration_email)!!.text = "erika@example.org"
        val register = form.findViewById<View>(R.id.button_launcher_registration_register)!!
        assertTrue(register.isEnabled)
        register.performClick()

        // The trial's registration number is a hidden resource this build can't decrypt, so the
        // registration has no number and fails; the dialog says so and the app goes on.
        val error = app.getString(R.string.launcher_error_unknown)
        // The error is searched in the dialog's own window, because a dialog's views are not in
        // the activity's view tree.
        waitFor { findText(dialog.requireDialog().window!!.decorView, error)?.isShown == true }
        assertTrue(dialog.requireDialog().isShowing)
        // The failure leaves the user in the dialog: the launcher stays open and the account is
        // not registered.
        assertFalse(launcher.isFinishing)
        assertNotEquals(AccountState.REGISTERED, app.securePreferences.accountState)
    }

    /**
     * The !! fails with a NullPointerException if the graph has no current destination yet.
     */
    private fun destination(activity: AppCompatActivity): Int =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.currentDestination!!.id

    private fun shown(activity: AppCompatActivity, id: Int): View =
        activity.findViewById<View>(id)!!.also { assertTrue(it.isShown) }

    /**
     * Depth first, in child order: returns the first TextView whose text equals the given text
     * exactly, or null.
     */
    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        }
        return null
    }

    /**
     * Sets the app op behind all-files access for this app's uid and package, as the system
     * setting would.
     */
    private fun fileAccess(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode("android:manage_external_storage", app.applicationInfo.uid, app.packageName, mode)

    /**
     * Runs the tasks posted to the main looper that are due at the current fake time; later
     * delayed tasks stay queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Background work needs real time and posts its results to the main looper. Each round
     * advances the looper by 20 ms and sleeps 20 ms. After 10 s of wall time the check fails with
     * "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }
}
