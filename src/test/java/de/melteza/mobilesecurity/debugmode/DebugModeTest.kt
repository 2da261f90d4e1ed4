package de.melteza.mobilesecurity.debugmode

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.android.material.tabs.TabLayout
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.WatcherService
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.debugmode.authenticaton.DebugAuthenticationFragment
import de.melteza.mobilesecurity.debugmode.overview.DebugOverviewFragment
import de.melteza.mobilesecurity.debugmode.view.DebugModeFragment
import de.melteza.mobilesecurity.navigation.RootActivity
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The debug graph first asks for the debug password; a wrong one keeps the form with an error.
 * Once the debug flag is set (what a right password stores; the password itself is not known
 * here, so the test sets the flag through the app's own preferences), the overview shows its tabs
 * and the general page's tools act. Nothing in the current code leads to the debug graph, so the
 * tests navigate to it the way RootActivity's NavController would.
 */
@RunWith(RobolectricTestRunner::class)
class DebugModeTest {

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private lateinit var controller: ActivityController<RootActivity>

    @Before
    fun setUp() {
        controller = Robolectric.buildActivity(RootActivity::class.java).setup()
        // setup() leaves work queued on the paused main looper; idling runs it so the start
        // destination is in place before a test navigates.
        idle()
    }

    /**
     * The destination fragments live in the NavHostFragment's child manager, and the activity's
     * own manager holds only the host.
     */
    private val navHost get() = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /**
     * The primary navigation fragment is the destination currently shown; the !! fails the test if
     * navigation left none.
     */
    private fun current(): Fragment = navHost.childFragmentManager.primaryNavigationFragment!!

    private fun idle() {
        // Robolectric's paused looper runs posted work only when idled; without this, navigations
        // and click handlers would not have run yet.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun debugModeOpensOnlyWhenAuthenticated() {
        // With the flag not yet set, the graph shows the authentication form.
        navHost.navController.navigate(R.id.nav_graph_debug)
        idle()
        val authentication = current() as DebugAuthenticationFragment

        authentication.requireView().findViewById<EditText>(R.id.input_password)!!.setText("password")
        authentication.requireView().findViewById<Button>(R.id.btn_confirm_password)!!.performClick()
        idle()
        // A wrong password leaves the form in place and does not set the flag.
        assertTrue(current() is DebugAuthenticationFragment)
        assertFalse(SecurePreferences.getInstance(app).isDebugAuthenticated())

        SecurePreferences.getInstance(app).setDebugAuthenticated(true)
        // Navigating again once the flag is set shows the overview instead of the form.
        navHost.navController.navigate(R.id.nav_graph_debug)
        idle()
        val overview = current() as DebugOverviewFragment
        val tabs = overview.requireView().findViewById<TabLayout>(R.id.tabs)!!
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        // Four titles and four pages, so tab order and pager content must stay in step.
        assertEquals(listOf("General", "Anti Theft", "App Control", "Web Protection"), titles)
        assertEquals(4, overview.requireView().findViewById<ViewPager2>(R.id.view_pager)!!.adapter!!.itemCount)
    }

    @Test
    fun generalPageShowsTheIdsAndMovesThePeriodicWorkToDebugIntervals() {
        // The debug flag is what the right password stores (see above).
        val secure = SecurePreferences.getInstance(app)
        secure.setDebugAuthenticated(true)
        // The trial id is set before navigating so that the general page shows it when its view is
        // built.
        secure.setTrialId("trial-42")
        // Enabled so the periodic scan work exists; single() below fails if it does not.
        ScanPreferences(app).setPeriodicScanEnabled(true)
        navHost.navController.navigate(R.id.nav_graph_debug)
        idle()
        // The overview's pages live in its child fragment manager; single() fails if none or
        // several general pages were created.
        val general = (current() as DebugOverviewFragment).childFragmentManager.fragments
            .filterIsInstance<DebugModeFragment>().single().requireView()

        assertEquals("trial-42", general.findViewById<TextView>(R.id.tv_trial_id)!!.text.toString())
        general.findViewById<CheckBox>(R.id.checkbox_use_min_worker_time)!!.performClick()
        idle()
        // In debug mode each day of the periodic scan counts as 15 minutes.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("PERIODIC_WORK_TAG_SCAN").get().single()
        // The interval is read from WorkManager's own work spec table.
        val dao = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        // Room refuses queries on the main thread.
        val spec = Executors.newSingleThreadExecutor().submit(Callable { dao.getWorkSpec(work.id.toString())!! }).get()
        // 15 minutes is 900000 ms, the shortest interval WorkManager accepts for periodic work.
        assertEquals(TimeUnit.MINUTES.toMillis(15), spec.intervalDuration)

        // Switching debug mode off closes it for the next visit.
        general.findViewById<View>(R.id.switch_debug_mode)!!.performClick()
        // The flag is already cleared by the click itself, since no looper idle runs before this
        // check.
        assertFalse(secure.isDebugAuthenticated())
    }

    @Test
    fun generalPageStopsTheWatcherSwitchesToTheStagingServersAndCrashesOnRequest() {
        // The debug flag is what the right password stores (see above).
        SecurePreferences.getInstance(app).setDebugAuthenticated(true)
        navHost.navController.navigate(R.id.nav_graph_debug)
        idle()
        val general = (current() as DebugOverviewFragment).childFragmentManager.fragments
            .filterIsInstance<DebugModeFragment>().single().requireView()

        // Services the app stopped while starting (anti-theft's alarm player) are left behind.
        while (shadowOf(app).nextStoppedService != null) continue
        general.findViewById<View>(R.id.btn_stop_watcher_service)!!.performClick()
        // nextStoppedService returns the oldest stop not yet taken; after the drain above, that is
        // the button's.
        assertEquals(WatcherService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)

        // Staging: the update manager, the security center and anti-theft turn to the staging
        // servers (the app then closes itself so that every client picks them up).
        general.findViewById<View>(R.id.switch_update_manager_staging)!!.performClick()
        assertTrue(CorePreferences(app).isUpdateManagerStaging())
        val remote = RemotePreferences(app)
        // Staging replaces the live URL, and anti-theft's base URL must follow the same active
        // server.
        assertFalse(remote.isUseLiveUrl())
        assertNotEquals(app.getString(R.string.msc_service_url_live), remote.getActiveRemoteServerUrl())
        assertEquals(remote.getActiveRemoteServerUrl(), AntiTheftPreferences(app).getBaseUrl())

        // The crash test button crashes on the main thread, for crash reporting to record.
        assertThrows(ArithmeticException::class.java) { general.findViewById<View>(R.id.btn_sentry_crash)!!.performClick() }
    }
}
