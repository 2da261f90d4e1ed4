/*
 * Sends URL checks through UrlRepository to a local URL cloud server, and checks
 * TemporaryWhitelist expiry with a clock the test controls. setUp publishes the server's address
 * in the system property named by ServerSelector; tearDown clears it and stops the server, so
 * every test talks to a fresh server. check blocks on a latch until the repository's callback
 * delivers its map.
 */
package de.melteza.webprotection

import de.melteza.webprotection.protection.service.TemporaryWhitelist
import de.melteza.webprotection.protection.urlcloud.ServerRegion
import de.melteza.webprotection.protection.urlcloud.UrlRepository
import de.melteza.webprotection.protection.urlcloud.UrlVerdicts
import de.melteza.webprotection.protection.urlcloud.data.connection.ServerSelector
import de.melteza.webprotection.protection.urlcloud.standin.UrlCloudStandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Rules the URL checks rest on: verdict mapping, the request size limit, whitelist expiry. */
@RunWith(RobolectricTestRunner::class)
class UrlCloudRulesTest {

    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: UrlCloudStandInServer

    @Before
    fun setUp() {
        server = UrlCloudStandInServer().start()
        // Set before check calls UrlRepository.getInstance, so the repository's requests go to
        // this server.
        System.setProperty(ServerSelector.URL_CLOUD_ADDRESS_PROPERTY, server.address)
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerSelector.URL_CLOUD_ADDRESS_PROPERTY)
        server.stop()
    }

    private fun check(urls: List<String>): HashMap<String, UrlVerdicts>? {
        val latch = CountDownLatch(1)
        var result: HashMap<String, UrlVerdicts>? = null
        UrlRepository.getInstance(folder.root, ServerRegion.EUROP, false, false)
            .checkUrls(ArrayList(urls)) { result = it; latch.countDown() }
        // Waits at most 5 seconds. On timeout the result stays null, and the !! in the first test
        // turns that into a failure.
        latch.await(5, TimeUnit.SECONDS)
        return result
    }

    @Test
    fun verdictsOfTheResponseAreMappedToTheirUrls() {
        val verdicts = check(listOf("http://scam.test/", "http://kids.test/a?b=c", "http://malware.test/x"))!!
        assertEquals(UrlVerdicts(isPhishing = true, isScam = true), verdicts["http://scam.test/"])
        assertEquals(UrlVerdicts(isChildsafe = true), verdicts["http://kids.test/a?b=c"])
        assertEquals(UrlVerdicts(isMalware = true), verdicts["http://malware.test/x"])
        // All three URLs go out in a single request.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun requestsOf128UrlsOrMoreAreNotSent() {
        // At 128 URLs the callback still arrives, but with an empty map and no request sent; 127
        // is the largest list that is sent.
        assertEquals(HashMap<String, UrlVerdicts>(), check((0 until 128).map { "http://site$it.test/" }))
        assertEquals(0, server.requestCount)
        assertNotNull(check((0 until 127).map { "http://site$it.test/" }))
        assertEquals(1, server.requestCount)
    }

    @Test
    fun whitelistEntriesExpire() {
        var now = 1_000L
        // The clock lambda reads now, so changing now moves time for the whitelist.
        val whitelist = TemporaryWhitelist { now }
        whitelist.set(listOf("http://expiry.test/"))
        // At 1000 + WHITELIST_DURATION_MS - 1 the entry is still valid, and one more millisecond
        // expires it, so an entry lasts exactly WHITELIST_DURATION_MS.
        now += TemporaryWhitelist.WHITELIST_DURATION_MS - 1
        assertTrue(whitelist.isWhitelisted("http://expiry.test/"))
        assertFalse(whitelist.isWhitelisted("http://other.test/"))
        now += 1
        assertFalse(whitelist.isWhitelisted("http://expiry.test/"))
    }
}
