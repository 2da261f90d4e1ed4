/*
 * These tests drive PermissionHandler against the library's disclosure navigation graph, hosted in
 * a NavHostFragment, with CallerFragment added as the graph's start destination so that each
 * disclosure screen is pushed above it. startCaller builds this setup and fills the three lateinit
 * fields, so every test calls it first; idle then flushes fragment transactions and the main
 * looper after each navigation step. A deny is played out by popping the disclosure screen. A
 * grant is played out by changing the shadowed permission, app-op or setting and then pausing and
 * resuming the activity. Each step checks the current destination and the newest FragmentCallback
 * the caller recorded.
 */
package de.melteza.mobile.alib_permissions.controller

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.test.core.app.ApplicationProvider
import de.melteza.mobile.alib_permissions.controller.helper.FragmentCallback
import de.melteza.mobile.alib_permissions.data.request.AccessibilityRequest
import de.melteza.mobile.alib_permissions.data.request.EMMBusinessRequest
import de.melteza.mobile.alib_permissions.data.request.FileAccessRequest
import de.melteza.mobile.alib_permissions.data.request.LocationRequest
import de.melteza.mobile.alib_permissions.data.request.UsageStatsAndOverdrawRequest
import de.melteza.mobile.alib_permissions.data.request.PhoneStateRequest
import de.melteza.mobilesecurity2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSettings

/**
 * A caller screen asks for a permission through PermissionHandler, the disclosure graph opens,
 * and grant or deny comes back to the caller as the fragment result the library posts.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionHandlerTest {

    /**
     * The graph creates this class by name, so it needs its public no-argument constructor.
     * results keeps every callback in arrival order, and tests read the newest with last().
     */
    class CallerFragment : Fragment() {
        val results = mutableListOf<FragmentCallback>()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Registering in onCreate puts the listener in place as soon as the graph creates the
            // fragment, before any test issues a request.
            PermissionHandler().registerCallback(this) { results.add(it) }
        }
    }

    /**
     * If these lateinit fields are read before startCaller runs, they throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var activityController: ActivityController<FragmentActivity>
    private lateinit var navController: NavController
    private lateinit var navHost: NavHostFragment

    private fun startCaller(): CallerFragment {
        activityController = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme must be set before setup creates the activity, so that later inflation uses
        // the app's theme rather than the platform default.
        activityController.get().setTheme(R.style.AppTheme)
        activityController.setup()
        navHost = NavHostFragment()
        // commitNow attaches the host synchronously, so its navController exists on the next line.
        // Making the host the primary navigation fragment lets it handle back navigation.
        activityController.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        navController = navHost.navController
        val graph = navController.navInflater.inflate(R.navigation.nav_graph_permission_disclosure)
        // A FragmentNavigator destination for CallerFragment, with a freshly generated id, is
        // added to the inflated graph and made its start. Setting the graph therefore opens the
        // caller first.
        val caller = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
        caller.id = View.generateViewId()
        caller.className = CallerFragment::class.java.name
        graph.addDestination(caller)
        graph.startDestination = caller.id
        navController.graph = graph
        // This flushes the navigation to the start destination, so the caller fragment exists
        // before it is looked up.
        idle()
        // FragmentNavigator marks the fragment it shows as the child manager's primary navigation
        // fragment, and here that fragment is the caller.
        return navHost.childFragmentManager.primaryNavigationFragment as CallerFragment
    }

    private fun idle() {
        // Pending transactions run first; then the main looper drains the work they posted, such
        // as lifecycle callbacks and fragment results.
        navHost.childFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun grant(permission: String) {
        // The grant goes through the shadow application, so later permission checks in the app see
        // the permission as held.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(permission)
    }

    @Test
    fun phoneStateDisclosureReturnsDenyThenGrantToTheCaller() {
        val caller = startCaller()

        PermissionHandler().requestDisclosurePermission(caller.findNavController(), PhoneStateRequest(), "phoneState")
        idle()
        // Without READ_PHONE_STATE, the request must open the disclosure screen instead of
        // answering at once.
        assertEquals(R.id.phoneStateDisclosureFragment, navController.currentDestination?.id)

        // The user leaves without granting.
        navController.popBackStack()
        idle()
        // Popping the screen without a grant reports false under the caller's key.
        assertEquals(FragmentCallback("phoneState", false), caller.results.last())

        PermissionHandler().requestDisclosurePermission(caller.findNavController(), PhoneStateRequest(), "phoneState")
        idle()
        // Granted in the system dialog or settings: the screen closes itself on resume.
        grant(Manifest.permission.READ_PHONE_STATE)
        // Pausing and resuming the activity plays out the return from the system dialog. On resume
        // the screen finds the permission held and closes itself.
        activityController.pause().resume()
        idle()
        assertEquals(caller.id, navHost.childFragmentManager.primaryNavigationFragment?.id)
        // The grant arrives as true under the same key, after the false from the first round.
        assertEquals(FragmentCallback("phoneState", true), caller.results.last())
    }

    @Test
    fun grantedPermissionAnswersAtOnceAndOldSdkFileAccessOpensWriteStorage() {
        val caller = startCaller()
        grant(Manifest.permission.READ_PHONE_STATE)

        PermissionHandler().requestDisclosurePermission(caller.findNavController(), PhoneStateRequest(), "phoneState")
        idle()
        // With the permission already held, no disclosure screen is shown and the true result
        // comes back at once.
        assertTrue(navController.currentDestination?.id != R.id.phoneStateDisclosureFragment)
        assertEquals(FragmentCallback("phoneState", true), caller.results.last())

        // The device has shared storage, and all-files access is not granted.
        ShadowEnvironment.addExternalDir("external")
        val app = ApplicationProvider.getApplicationContext<Application>()
        // MODE_ERRORED for the manage-external-storage op leaves all-files access not granted, so
        // file access still needs a disclosure screen.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            "android:manage_external_storage", app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED)
        // androidSdkVersion picks the branch. At 29, file access goes to the write-storage
        // disclosure; at 35, it goes to the all-files one.
        PermissionHandler(androidSdkVersion = 29).requestDisclosurePermission(caller.findNavController(), FileAccessRequest(), "files")
        idle()
        assertEquals(R.id.writeStorageDisclosureFragment, navController.currentDestination?.id)

        // This pop has no idle of its own, because the idle after the next request runs both
        // pending steps.
        navController.popBackStack()
        PermissionHandler(androidSdkVersion = 35).requestDisclosurePermission(caller.findNavController(), FileAccessRequest(), "files")
        idle()
        assertEquals(R.id.allFileAccessDisclosureFragment, navController.currentDestination?.id)
    }

    @Test
    fun emmBusinessDisclosureUsesTheRequestedServiceAndDeviceAdmin() {
        val caller = startCaller()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Only the intent extra is compared, so the receiver class named here needs no
        // implementation.
        val admin = ComponentName(app, "AdminReceiver")
        ShadowEnvironment.addExternalDir("external")

        PermissionHandler().requestDisclosurePermission(caller.findNavController(),
            EMMBusinessRequest(admin, "ProtectionService"), "emm")
        idle()
        assertEquals(R.id.emmBusinessDisclosureFragment, navController.currentDestination?.id)
        val screen = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()

        // The device admin button asks the system to activate the requested receiver.
        screen.findViewById<View>(R.id.button_fourth_permission)!!.performClick()
        // This takes the next started intent from the shadow application's queue, which is the one
        // the device admin button launched.
        val adminIntent = shadowOf(app).nextStartedActivity
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, adminIntent.action)
        assertEquals(admin, adminIntent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ComponentName::class.java))

        // Once the requested service is on, its row shows as granted on return.
        android.provider.Settings.Secure.putString(app.contentResolver,
            android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "${app.packageName}/ProtectionService")
        // On resume the screen rereads the enabled accessibility services, where the entry
        // package/ProtectionService names the requested service.
        activityController.pause().resume()
        idle()
        assertFalse(screen.findViewById<View>(R.id.button_second_permission)!!.isEnabled)
    }

    @Test
    fun locationUsageAndAccessibilityDisclosuresReturnDenyThenGrant() {
        val caller = startCaller()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Each Triple holds a request, the disclosure screen it should open, and a lambda that
        // grants what that screen asks for.
        val cases = listOf(
            Triple(LocationRequest(), R.id.locationDisclosureFragment) {
                grant(Manifest.permission.ACCESS_FINE_LOCATION)
                grant(Manifest.permission.ACCESS_COARSE_LOCATION)
                grant(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            },
            Triple(UsageStatsAndOverdrawRequest(), R.id.usageStatsAndOverdrawDisclosureFragment) {
                shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
                    AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
                ShadowSettings.setCanDrawOverlays(true)
            },
            Triple(AccessibilityRequest("ProtectionService"), R.id.webProtectionDisclosureFragment) {
                android.provider.Settings.Secure.putString(app.contentResolver,
                    android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "${app.packageName}/ProtectionService")
            })
        // All rounds share one caller and the key "case", so results.last() holds the newest
        // answer. Grants stay in place across rounds, and each round's grant touches different
        // permissions or settings.
        for ((request, screen, grantIt) in cases) {
            PermissionHandler().requestDisclosurePermission(caller.findNavController(), request, "case")
            idle()
            assertEquals(screen, navController.currentDestination?.id)
            navController.popBackStack()
            idle()
            assertEquals(FragmentCallback("case", false), caller.results.last())

            PermissionHandler().requestDisclosurePermission(caller.findNavController(), request, "case")
            idle()
            // The grant happens after the screen is shown, so the screen only learns of it on the
            // resume that follows.
            grantIt()
            activityController.pause().resume()
            idle()
            assertEquals(caller.id, navHost.childFragmentManager.primaryNavigationFragment?.id)
            assertEquals(FragmentCallback("case", true), caller.results.last())
        }
    }
}
