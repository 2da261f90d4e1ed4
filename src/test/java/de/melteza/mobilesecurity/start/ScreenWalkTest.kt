/*
 * Robolectric drives the app from its first screen by dispatching simulated touches and checks
 * each screen's view tree after every step. The test method moves through activities built with
 * Robolectric.buildActivity and hands the intent RootActivity was started with on to the next
 * build. tap sends a down and an up event to an activity's decor view, and destination reads the
 * nav host's current destination. assertUsable walks a view tree through collectFaults. Every step
 * ends in idle, so posted clicks, navigation and layout run before anything is read.
 */
package de.melteza.mobilesecurity.start

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobilesecurity.App
import de.melteza.mobilesecurity.launcher.main.view.LauncherActivity
import de.melteza.mobilesecurity.launcher.onboarding.OnboardingActivity
import de.melteza.mobilesecurity.navigation.NavigationTarget
import de.melteza.mobilesecurity.navigation.RootActivity
import de.melteza.mobilesecurity2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment

/**
 * The walk from the start on a phone of 360 by 740 dp, drawn with native graphics: each screen a
 * user reaches by touch, from the legal agreement through the login dialogs and the onboarding to
 * the Dashboard, its scan button and every screen of RootActivity's menu. On each, every shown
 * control and text has a size and lies on the screen (or in a list or scroll view), and each touch
 * reaches the control it is aimed at.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenWalkTest {

    /**
     * The application context is cast to App, which supplies resources, strings and
     * securePreferences below.
     */
    private val app: App = ApplicationProvider.getApplicationContext()

    @Test
    fun everyScreenFromTheStartIsUsableByTouch() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        assertUsable("legal agreement", launcher.window.decorView)
        tap(launcher, R.id.launcher_legal_btn_next)
        assertEquals(R.id.fragment_login_type_selection, destination(launcher))
        assertUsable("login type selection", launcher.window.decorView)
        for ((button, dialog) in listOf(
            R.id.login_existing_account_btn to R.id.dialog_login,
            R.id.login_start_trial_btn to R.id.dialog_registration
        )) {
            tap(launcher, button)
            assertEquals(dialog, destination(launcher))
            // The dialog is taken as the last child fragment of the primary navigation fragment,
            // so the cast throws if anything else sits on top.
            val shown = launcher.supportFragmentManager.primaryNavigationFragment!!
                .childFragmentManager.fragments.last() as DialogFragment
            assertUsable(app.resources.getResourceEntryName(dialog), shown.requireDialog().window!!.decorView)
            // Cancelling and idling closes the dialog before the loop taps the next button.
            shown.requireDialog().cancel()
            idle()
        }

        // The login needs the licence server, which refuses; the walk goes on behind it.
        app.securePreferences.accountState = AccountState.REGISTERED
        // A phone has shared storage, which the onboarding asks about.
        ShadowEnvironment.addExternalDir("external")
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        // The done text exists from the start but is not shown, so the loop taps the ">" text
        // until it becomes visible; a missing ">" makes the !! throw.
        val done = findText(onboarding.window.decorView, app.getString(R.string._done))!!
        var slide = 1
        while (!done.isShown) {
            assertUsable("onboarding slide $slide", onboarding.window.decorView)
            tap(onboarding, findText(onboarding.window.decorView, ">")!!)
            slide++
        }
        assertUsable("onboarding setup", onboarding.window.decorView)
        tap(onboarding, done)
        // Robolectric records the started intent instead of launching it, and the same intent is
        // passed to buildActivity so RootActivity sees its extras.
        val next = shadowOf(onboarding).nextStartedActivity
        assertEquals(RootActivity::class.java.name, next.component!!.className)

        val root = Robolectric.buildActivity(RootActivity::class.java, next).setup().get()
        assertUsable("dashboard", root.window.decorView)
        // A touch on the scan button plays its press animation, whose end clicks it and turns it
        // into the progress circle with its cancel sign.
        tap(root, R.id.clickableConstraintLayout)
        // The visible cancel icon shows that the touch reached the scan button and its animation
        // ran to the end.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.iv_cancel_icon)!!.visibility)
        // Each item must be accepted by clickMenuItem and must leave the dashboard; the back press
        // returns there, so every item starts from the same place.
        for (target in NavigationTarget.values().filter { it != NavigationTarget.DASHBOARD }) {
            assertTrue(shadowOf(root).clickMenuItem(target.itemId))
            idle()
            assertNotEquals(target.name, R.id.fragment_dashboard, destination(root))
            assertUsable(target.name, root.window.decorView)
            root.onBackPressedDispatcher.onBackPressed()
            idle()
        }
    }

    /** Fails on a shown control or text of 0 px, or one off the window outside a list or scroll view. */
    private fun assertUsable(screen: String, root: View) {
        idle()
        val faults = mutableListOf<String>()
        // The root sits at 0,0 in its window, so its own size is the window's bounds.
        collectFaults(root, Rect(0, 0, root.width, root.height), false, faults)
        assertTrue("$screen: ${faults.joinToString("; ")}", faults.isEmpty())
    }

    private fun collectFaults(view: View, window: Rect, scrolled: Boolean, faults: MutableList<String>) {
        // A view that is invisible or gone ends the walk for its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // Because && binds tighter than ||, this matches any clickable view or any TextView with
        // non-empty text.
        if (view.isClickable || view is TextView && view.text.isNotEmpty()) {
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            // Views with no id (View.NO_ID is -1) are named by their class instead.
            val name = if (view.id > 0) view.resources.getResourceEntryName(view.id) else view.javaClass.simpleName
            if (view.width == 0 || view.height == 0) {
                faults += "$name is 0 px"
            } else if (!scrolled && !window.contains(Rect(at[0], at[1], at[0] + view.width, at[1] + view.height))) {
                faults += "$name is off the screen at ${at[0]},${at[1]} ${view.width}x${view.height}"
            }
        }
        if (view is ViewGroup) {
            // Once any ancestor scrolls, scrolled stays true for every descendant, and only the 0
            // px check applies to them.
            val scrolls = scrolled || view is ScrollView || view is NestedScrollView || view is HorizontalScrollView ||
                view is AbsListView || view is RecyclerView
            for (i in 0 until view.childCount) collectFaults(view.getChildAt(i), window, scrolls, faults)
        }
    }

    private fun tap(activity: AppCompatActivity, id: Int) = tap(activity, activity.findViewById<View>(id)!!)

    /** A touch at the centre of [view], dispatched to the window as the screen would. */
    private fun tap(activity: AppCompatActivity, view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // For a view at 100,200 of 80x40 px, the touch lands at 140,220.
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        // Both events share this down time, and the up is stamped 50 ms later, so the view sees
        // one short press.
        val time = SystemClock.uptimeMillis()
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /**
     * The !! and the cast fail the test if the nav host is absent or has no current destination.
     */
    private fun destination(activity: AppCompatActivity): Int =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.currentDestination!!.id

    private fun findText(view: View, text: String): View? {
        // Only an exact match of the whole text counts, and the first match in depth-first order
        // is returned.
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        }
        return null
    }

    /**
     * Runs every task pending on the main looper, so the effects of a click or navigation are in
     * place before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
