package de.melteza.mobilesecurity.license.deleteaccount

import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.test.core.app.ApplicationProvider
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.navigation.RootActivity
import de.melteza.mobilesecurity.settings.main.view.SettingsFragment
import de.melteza.mobilesecurity2.R
import de.melteza.updatemanager.standin.LicenceServerStandIn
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

/**
 * Delete account, from RootActivity's menu: settings, account, delete. The screen sends the
 * cancellation of the login to the licence server; the stand-in refuses it, so the app says so and
 * keeps its data. While a premium account is active the deletion is not offered. The tests begin
 * behind the licence check: the account a login stores, and its state, are set through
 * SecurePreferences.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var securePreferences: SecurePreferences
    private lateinit var controller: ActivityController<RootActivity>

    @Before
    fun setUp() {
        // A device has shared storage, which the settings screen's all-files access check looks at.
        ShadowEnvironment.addExternalDir("external")
        securePreferences = SecurePreferences.getInstance(context)
        securePreferences.setAccountName("user@example.org")
        securePreferences.setAccountPassword("secret")
    }

    @After
    fun tearDown() {
        System.clearProperty("updatemanager.staging.url")
    }

    private val navHost get() = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts RootActivity, opens settings from its menu, then the account entry, and taps delete. */
    private fun tapDeleteAccount() {
        controller = Robolectric.buildActivity(RootActivity::class.java).setup()
        idle()
        shadowOf(controller.get()).clickMenuItem(R.id.nav_graph_settings)
        idle()
        val settings = navHost.childFragmentManager.primaryNavigationFragment as SettingsFragment
        settings.findPreference<Preference>(context.getString(R.string.settings_key_account))!!
            .also { assertTrue(it.isShown) }.performClick()
        idle()
        navHost.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<View>(R.id.deleteAccountButton)!!.performClick()
        idle()
    }

    private fun awaitDialog(): AlertDialog {
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        return ShadowAlertDialog.getLatestAlertDialog()!!
    }

    @Test
    fun refusedDeletionIsShownAndKeepsTheData() {
        // The licence has run out, so no premium account holds the deletion back.
        securePreferences.accountState = AccountState.EXPIRED
        LicenceServerStandIn().use { server ->
            // The update manager's staging setting points the client at the stand-in.
            System.setProperty("updatemanager.staging.url", server.url)
            CorePreferences(context).setUpdateManagerStaging(true)
            tapDeleteAccount()
            assertEquals(R.id.fragment_account_deletion, navHost.navController.currentDestination!!.id)
            val view = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
            val accept = view.findViewById<Button>(R.id.btn_accept_deletion)!!
            assertFalse(accept.isEnabled)
            view.findViewById<CheckBox>(R.id.checkbox_accept_deletion)!!.isChecked = true
            assertTrue(accept.isEnabled)

            accept.performClick()
            val dialog = awaitDialog()

            assertEquals(context.getString(R.string.account_deletion_failed), shadowOf(dialog).message)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertFalse(shadowOf(context.getSystemService(ActivityManager::class.java)).isApplicationUserDataCleared)
            assertEquals("user@example.org", securePreferences.getAccountName())
        }
    }

    @Test
    fun deletionIsNotOfferedWhilePremiumIsActive() {
        securePreferences.accountState = AccountState.REGISTERED
        tapDeleteAccount()

        assertEquals(R.id.nav_subSettingsAccountFragment, navHost.navController.currentDestination!!.id)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(context.getString(R.string.deletion_not_possible_description),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
