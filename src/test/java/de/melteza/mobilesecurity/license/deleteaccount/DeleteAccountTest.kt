package de.melteza.mobilesecurity.license.deleteaccount

import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.base.CorePreferences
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
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Delete account: the screen sends the cancellation of the login to the licence server; the
 * stand-in refuses it, so the app says so and keeps its data. The screen (in RootActivity's graph under the settings) is hosted here in a plain
 * activity of the app's theme, App's graph injects it. The tests begin behind the licence check:
 * the account a login stores is set through SecurePreferences.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var securePreferences: SecurePreferences

    @Before
    fun setUp() {
        securePreferences = SecurePreferences.getInstance(context)
        securePreferences.setAccountName("user@example.org")
        securePreferences.setAccountPassword("secret")
        securePreferences.accountState = AccountState.REGISTERED
    }

    @After
    fun tearDown() {
        System.clearProperty("updatemanager.staging.url")
    }

    private fun openScreen(): DeleteAccountFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = DeleteAccountFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun awaitDialog(): AlertDialog {
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return ShadowAlertDialog.getLatestAlertDialog()!!
    }

    @Test
    fun refusedDeletionIsShownAndKeepsTheData() {
        LicenceServerStandIn().use { server ->
            // The update manager's staging setting points the client at the stand-in.
            System.setProperty("updatemanager.staging.url", server.url)
            CorePreferences(context).setUpdateManagerStaging(true)
            val view = openScreen().requireView()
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
}
