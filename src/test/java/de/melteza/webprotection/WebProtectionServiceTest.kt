/*
 * Runs WebProtectionService on synthetic accessibility events under Robolectric. The shadow of
 * AccessibilityRecord hands every event the node held in its companion, so addressBarEvent builds
 * an EditText node shaped like a browser's url_bar and stores it there before creating the event.
 * setUp starts a local server, points ServerSelector at it, installs the fake key store, and marks
 * the account registered and protection enabled. The tests then poll the server's request count,
 * pause, drain the main looper and read the next started activity. tearDown clears the property
 * and stops the server after every test.
 */
package de.melteza.webprotection

import android.content.Context
import android.content.Intent
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityRecord
import androidx.test.core.app.ApplicationProvider
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.protection.FakeAndroidKeyStore
import de.melteza.webprotection.protection.service.InterruptionDialogActivity
import de.melteza.webprotection.protection.service.WebProtectionService
import de.melteza.webprotection.protection.urlcloud.data.connection.ServerSelector
import de.melteza.webprotection.protection.urlcloud.standin.UrlCloudStandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import android.os.Looper

/**
 * The accessibility service as the manifest declares it: an address bar seen in Chrome is checked
 * against the URL cloud stand-in, and a phishing verdict opens the interruption dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebProtectionServiceTest.ShadowSourcedRecord::class])
class WebProtectionServiceTest {

    /** Gives events the address bar node a browser window would hold; the JVM has no window. */
    @Implements(AccessibilityRecord::class)
    class ShadowSourcedRecord {
        @Implementation
        protected fun getSource(): AccessibilityNodeInfo? = sourceNode

        companion object {
            /**
             * Shared by every event until replaced; addressBarEvent overwrites it, so only one
             * address bar can be simulated at a time.
             */
            var sourceNode: AccessibilityNodeInfo? = null
        }
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: UrlCloudStandInServer

    @Before
    fun setUp() {
        server = UrlCloudStandInServer().start()
        System.setProperty(ServerSelector.URL_CLOUD_ADDRESS_PROPERTY, server.address)
        // Comes before SecurePreferences.getInstance, whose encrypted store needs an Android key
        // store that the plain JVM lacks.
        FakeAndroidKeyStore.install()
        // Behind the licence check: the test sets the registered state the check would grant,
        // through the app's own preferences.
        SecurePreferences.getInstance(context).accountState = AccountState.REGISTERED
        // Enabled for every test; nothingIsCheckedWhileWebProtectionIsOff switches it off again
        // itself.
        WebProtectionPreferences(context).setWebProtectionEnabled(true)
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerSelector.URL_CLOUD_ADDRESS_PROPERTY)
        server.stop()
    }

    private fun addressBarEvent(text: String?, browser: String = "com.android.chrome"): AccessibilityEvent {
        val node = AccessibilityNodeInfo.obtain()
        node.packageName = browser
        node.className = "android.widget.EditText"
        // Built from the browser package, for example com.android.chrome:id/url_bar, or
        // com.brave.browser:id/url_bar in the Brave test.
        node.viewIdResourceName = "$browser:id/url_bar"
        node.text = text
        node.setTextSelection(0, 0)
        ShadowSourcedRecord.sourceNode = node
        // Only the type and package are set on the event; its source comes from the shadow, which
        // is why sourceNode is stored first.
        val event = AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        event.packageName = browser
        return event
    }

    /** Runs the service on one address bar text and returns the activity it started, if any. */
    private fun startedActivityFor(text: String, lookups: Int): Intent? {
        val service = Robolectric.setupService(WebProtectionService::class.java)
        service.onAccessibilityEvent(addressBarEvent(text))
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms until the server has counted the expected lookups or 10 seconds pass;
        // the count is cumulative within a test, so the second call in a test passes 2.
        while (server.requestCount < lookups && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // Gives the answer time to come back and be handled after the request is counted.
        Thread.sleep(200)
        // Robolectric's paused main looper runs posted work only when idled, so a dialog start
        // posted there would not be recorded without this.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity also removes the intent it returns, so each read sees only the
        // starts since the previous one.
        return shadowOf(service.application).nextStartedActivity
    }

    @Test
    fun phishingAddressOpensInterruptionDialogAndCleanOneDoesNot() {
        // The !! fails the test with a null-pointer error when no dialog was started.
        val intent = startedActivityFor("phishing.test", 1)!!
        assertEquals(InterruptionDialogActivity::class.java.name, intent.component!!.className)
        assertEquals("com.android.chrome", intent.getStringExtra("PACKAGE_ORIGIN"))
        // The address is sent with and without "www."; both get the phishing verdict.
        assertTrue(intent.getStringExtra("URL")!!.matches(Regex("http://(www\\.)?phishing\\.test/?")))

        assertNull(startedActivityFor("clean-site.test", 2))
        // Exactly two requests across both addresses; any extra lookup, such as a retry, fails
        // this.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun nothingIsCheckedWhileWebProtectionIsOff() {
        WebProtectionPreferences(context).setWebProtectionEnabled(false)
        val service = Robolectric.setupService(WebProtectionService::class.java)
        service.onAccessibilityEvent(addressBarEvent("phishing.test"))
        // No request is awaited here, so a fixed pause gives any lookup that was started anyway
        // time to reach the server before the count is checked.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, server.requestCount)
        assertNull(shadowOf(service.application).nextStartedActivity)
    }

    @Test
    fun emptyAddressBarDoesNotCrashTheService() {
        // An empty address bar in Brave has no text at all.
        var crash: Throwable? = null
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // An exception on a worker thread would end that thread without failing the test;
        // recording it here lets the assertion below catch it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        try {
            Robolectric.setupService(WebProtectionService::class.java)
                .onAccessibilityEvent(addressBarEvent(null, "com.brave.browser"))
            Thread.sleep(300)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        assertNull(crash)
    }
}
