package de.melteza.webprotection

import android.content.Intent
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import de.melteza.webprotection.protection.service.InterruptionDialogActivity
import de.melteza.webprotection.protection.service.TemporaryWhitelist
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InterruptionDialogActivityTest {

    /**
     * Builds the intent with the URL and PACKAGE_ORIGIN extras; setup() takes the activity through
     * create, start and resume, so its buttons exist before the test clicks them.
     */
    private fun launch(url: String): InterruptionDialogActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), InterruptionDialogActivity::class.java)
            .putExtra("URL", url).putExtra("PACKAGE_ORIGIN", "org.mozilla.firefox")
        return Robolectric.buildActivity(InterruptionDialogActivity::class.java, intent).setup().get()
    }

    @Test
    fun continueWhitelistsTheUrlAndReopensItInTheBrowser() {
        val activity = launch("http://continue.phishing.test/")
        activity.findViewById<Button>(R.id.btn_continue)!!.performClick()

        // nextStartedActivity pops the first intent the shadow recorded, or gives null if none was
        // started, so the reads below would then throw.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://continue.phishing.test/", opened.dataString)
        assertEquals("org.mozilla.firefox", opened.`package`)
        // A new TemporaryWhitelist must see the entry the activity set, so whitelist entries are
        // not tied to one instance.
        assertTrue(TemporaryWhitelist().isWhitelisted("http://continue.phishing.test/"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun blockGoesHomeWithoutWhitelisting() {
        val activity = launch("http://block.phishing.test/")
        activity.findViewById<Button>(R.id.btn_block)!!.performClick()

        // Block sends the user to the home screen rather than back to the browser.
        assertTrue(shadowOf(activity).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        // Each test uses its own URL, so an entry left by the continue test cannot decide this
        // check.
        assertFalse(TemporaryWhitelist().isWhitelisted("http://block.phishing.test/"))
        assertTrue(activity.isFinishing)
    }
}
