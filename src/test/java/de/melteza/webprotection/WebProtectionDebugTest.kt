/*
 * Tests the debug page in two ways. The verdict tests start a local UrlCloudStandInServer and
 * point ServerSelector at it through a system property. They then run WebProtectionDebugPresenter
 * against an anonymous View, which stores the response text and releases a latch; the test thread
 * waits on that latch and splits the text into trimmed lines. The third test mounts the real
 * fragment in a Robolectric activity and clicks its open button. The property is cleared and the
 * server stopped in a finally block, so a failed assertion does not leak the address into other
 * tests.
 */
package de.melteza.webprotection

import androidx.appcompat.app.AppCompatActivity
import de.melteza.webprotection.databinding.FragmentDebugWebProtectionBinding
import de.melteza.webprotection.debug.WebProtectionDebugContract
import de.melteza.webprotection.debug.WebProtectionDebugFragment
import de.melteza.webprotection.debug.WebProtectionDebugModeInteractor
import de.melteza.webprotection.debug.WebProtectionDebugPresenter
import de.melteza.webprotection.protection.urlcloud.ServerRegion
import de.melteza.webprotection.protection.urlcloud.UrlRepository
import de.melteza.webprotection.protection.urlcloud.data.connection.ServerSelector
import de.melteza.webprotection.protection.urlcloud.standin.UrlCloudStandInServer
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The debug page: a typed address is checked against the URL cloud, its verdicts shown, or opened. */
@RunWith(RobolectricTestRunner::class)
class WebProtectionDebugTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun typedUrlGetsItsVerdicts() {
        // Each verdict is matched as a whole trimmed line, so any change to a label's spelling,
        // colon or spacing makes its contains check fail.
        val lines = verdictsShownFor("scam.test")
        assertTrue(lines.contains("Phishing true"))
        assertTrue(lines.contains("Scam: true"))
        assertTrue(lines.contains("Malware: false"))
    }

    @Test
    fun typedUrlWithAFragmentGetsItsVerdicts() {
        // The cloud is asked without the fragment; its verdict still reaches the page.
        assertTrue(verdictsShownFor("scam.test/#top").contains("Phishing true"))
    }

    @Test
    fun openingAnAddressWithoutASchemeDoesNotCrash() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WebProtectionDebugFragment.newInstance(false)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // As on a device, an address no app can open is refused.
        shadowOf(activity.application).checkActivities(true)
        val page = FragmentDebugWebProtectionBinding.bind(fragment.requireView())
        page.etWebProtectionUrl.setText("scam.test")
        page.btnOpenBrowser.performClick()
        // A null result means the click started no activity, and reaching this line means the
        // click did not throw either.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /** Sends [url] through the debug page's presenter to the URL cloud stand-in; the shown lines. */
    private fun verdictsShownFor(url: String): List<String> {
        val server = UrlCloudStandInServer().start()
        // Set before the presenter sends anything, so the lookup it starts is aimed at the local
        // server's address.
        System.setProperty(ServerSelector.URL_CLOUD_ADDRESS_PROPERTY, server.address)
        try {
            // Counted down by the view once the response arrives, whichever thread delivers it.
            val latch = CountDownLatch(1)
            var shown: String? = null
            val view = object : WebProtectionDebugContract.View {
                override fun onPhishingCheckResponse(response: String?) {
                    shown = response
                    latch.countDown()
                }
            }
            WebProtectionDebugPresenter(view, WebProtectionDebugModeInteractor())
                .sendPhishingCheck(UrlRepository.getInstance(folder.root, ServerRegion.EUROP, false, false), url)
            // await gives false when nothing arrives within five seconds, which fails the test
            // instead of hanging it; a null response would then throw at the !! below.
            assertTrue(latch.await(5, TimeUnit.SECONDS))
            return shown!!.lines().map { it.trim() }
        } finally {
            System.clearProperty(ServerSelector.URL_CLOUD_ADDRESS_PROPERTY)
            server.stop()
        }
    }
}
