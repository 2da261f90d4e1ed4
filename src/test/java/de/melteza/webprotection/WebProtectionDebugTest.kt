package de.melteza.webprotection

import de.melteza.webprotection.debug.WebProtectionDebugContract
import de.melteza.webprotection.debug.WebProtectionDebugModeInteractor
import de.melteza.webprotection.debug.WebProtectionDebugPresenter
import de.melteza.webprotection.protection.urlcloud.ServerRegion
import de.melteza.webprotection.protection.urlcloud.UrlRepository
import de.melteza.webprotection.protection.urlcloud.data.connection.ServerSelector
import de.melteza.webprotection.protection.urlcloud.standin.UrlCloudStandInServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The debug page's check: a typed address is sent to the URL cloud and its verdicts are shown. */
@RunWith(RobolectricTestRunner::class)
class WebProtectionDebugTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun typedUrlGetsItsVerdicts() {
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

    /** Sends [url] through the debug page's presenter to the URL cloud stand-in; the shown lines. */
    private fun verdictsShownFor(url: String): List<String> {
        val server = UrlCloudStandInServer().start()
        System.setProperty(ServerSelector.URL_CLOUD_ADDRESS_PROPERTY, server.address)
        try {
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
            assertTrue(latch.await(5, TimeUnit.SECONDS))
            return shown!!.lines().map { it.trim() }
        } finally {
            System.clearProperty(ServerSelector.URL_CLOUD_ADDRESS_PROPERTY)
            server.stop()
        }
    }
}
