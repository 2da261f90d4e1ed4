package de.melteza.blockscreen

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import de.melteza.AppControlPreferences
import de.melteza.appcontrol.R
import de.melteza.lockscreen.LockScreenCoordinator
import de.melteza.mobilesecurity.navigation.RootActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * Managed app control: on a device connected to remote management, an app missing from the
 * managed list is blocked. App's resume callback checks the app itself.
 */
@RunWith(RobolectricTestRunner::class)
class BlockScreenTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        // The running flag is static and outlives the test. Resetting it lets later tests start a
        // block screen.
        LockScreenCoordinator.isBlockScreenRunning.set(false)
    }

    @Test
    fun theAppMissingFromTheManagedListIsBlockedUntilClosed() {
        // The remote management connection as the update manager module stores it, and managed app
        // control as the center's settings switch it on; no managed app is listed.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(context.getString(R.string.preference_key_business_connected_to_mms), true).commit()
        AppControlPreferences(context).setManagedAppControlActive(true)
        // The block screen is drawn as an overlay through the WindowManager, which needs this
        // permission.
        ShadowSettings.setCanDrawOverlays(true)

        // Building RootActivity runs the resume callback that checks the app against the managed
        // list.
        Robolectric.buildActivity(RootActivity::class.java).setup()

        // The check runs off the main thread. This polls for up to 5 s, idling the main looper
        // between 20 ms sleeps and draining started services until BlockScreenService's intent
        // appears.
        val end = System.currentTimeMillis() + 5000
        var started: Intent? = null
        while (started == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            started = generateSequence { shadowOf(context as Application).nextStartedService }
                .firstOrNull { it.component!!.className == BlockScreenService::class.java.name }
        }
        assertEquals(context.packageName, started!!.getStringExtra("PACKAGE_NAME"))
        // Robolectric only records started services, so the service is built by hand from the
        // recorded intent.
        Robolectric.buildService(BlockScreenService::class.java, started).create().startCommand(0, 1)
        assertTrue(LockScreenCoordinator.isBlockScreenRunning.get())

        // The block screen is the last view added to the window manager.
        val overlay = Shadow.extract<ShadowWindowManagerImpl>(context.getSystemService(WindowManager::class.java)).views.last()
        overlay.findViewById<View>(R.id.button_close_app_block_screen)!!.performClick()

        assertFalse(LockScreenCoordinator.isBlockScreenRunning.get())
        // Closing the block screen sends the user to the home screen.
        assertTrue(shadowOf(context as Application).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
    }
}
