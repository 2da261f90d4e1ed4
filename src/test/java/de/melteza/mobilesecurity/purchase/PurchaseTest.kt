package de.melteza.mobilesecurity.purchase

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.navigation.RootActivity
import de.melteza.mobilesecurity.purchase.view.PurchasePresenter
import de.melteza.mobilesecurity2.R
import de.melteza.um.utils.RC4Coding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder

/**
 * The purchase screen, opened from RootActivity, hands the shop page for the account to a custom
 * tab; a detached screen gets nothing.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {

    @Test
    fun anExpiredAccountChoosingAPremiumFeatureGetsTheShopPageForItsAccount() {
        // The account as a login stores it, and the state the licence check sets for a lapsed
        // licence, through the app's own preferences.
        val securePreferences = SecurePreferences.getInstance(ApplicationProvider.getApplicationContext())
        securePreferences.setAccountName("user@example.org")
        securePreferences.setAccountPassword("C-1234")
        // With an expired account, the premium feature's screen offers the purchase button.
        securePreferences.accountState = AccountState.EXPIRED

        // RootActivity, as the launcher starts it; its menu sends a premium feature to purchase.
        val activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        shadowOf(activity).clickMenuItem(R.id.nav_graph_antitheft)
        shadowOf(Looper.getMainLooper()).idle()
        // The button exists only when the account is not licensed.
        activity.findViewById<View>(R.id.button_download_purchase)!!.performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        val prefix = "https://www.vendor.example/account/license-extend/?l="
        val url = opened.dataString!!
        assertTrue(url, url.startsWith(prefix))
        assertEquals("user@example.org:C-1234", RC4Coding().Decode(URLDecoder.decode(url.removePrefix(prefix), "UTF-8")))
    }

    @Test
    fun detachedScreenIsNotOpened() {
        val opened = mutableListOf<String>()
        val presenter = PurchasePresenter({ opened += it }, LoginEncryptor())
        // Detached before the encrypted login arrives, so the presenter must drop the result and
        // open nothing.
        presenter.detachView()
        presenter.loginEncrypted("user@example.org", "C-1234", "https://shop.example/?l=")
        assertTrue(opened.isEmpty())
    }
}
