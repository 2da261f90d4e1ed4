package de.melteza.mobilesecurity.start

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import de.melteza.mobilesecurity.App
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.launcher.main.view.LauncherActivity
import de.melteza.mobilesecurity.launcher.onboarding.OnboardingActivity
import de.melteza.mobilesecurity.navigation.RootActivity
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

/** The first run as App and its launcher join it, from the legal agreement to the Dashboard. */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest {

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
            launcher.findViewById<View>(R.id.launcher_legal_btn_next)!!.performClick()
            idle()
            assertEquals(R.id.fragment_login_type_selection, destination(launcher))

            launcher.findViewById<View>(R.id.login_existing_account_btn)!!.performClick()
            idle()
            assertEquals(R.id.dialog_login, destination(launcher))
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
        ShadowEnvironment.addExternalDir("external")
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        findText(onboarding.window.decorView, app.getString(R.string._done))!!.performClick()
        idle()
        val next = shadowOf(onboarding).nextStartedActivity
        assertEquals(RootActivity::class.java.name, next.component!!.className)
        assertFalse(CorePreferences(app).isFirstAppStart())

        val root = Robolectric.buildActivity(RootActivity::class.java, next).setup().get()
        assertEquals(R.id.fragment_dashboard, destination(root))

        // A second start goes straight to RootActivity.
        val second = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        assertTrue(second.isFinishing)
        assertEquals(RootActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
    }

    private fun destination(activity: AppCompatActivity): Int =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.currentDestination!!.id

    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        }
        return null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }
}
