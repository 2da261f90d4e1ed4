/*
 * Robolectric tests of the app control and web protection screens, each opened through
 * RootActivity's menu by openFromMenu. Before every test, setUp calls forgetDatabaseInstances,
 * installs two launchable apps in the shadow package manager (one requesting the camera
 * permission) and stores REGISTERED as the account state; tests that begin past the setup call
 * setupDone as well. The list screen's model updates off the main thread, so its values are read
 * through awaitValue, which idles the main looper and sleeps until a condition holds or ten
 * seconds pass. The configuration runs UsageAccessGrantedApp as the application, with
 * ShadowStorageStatsByUid among the shadows.
 */
package de.melteza.protection

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import de.melteza.AppControlPreferences
import de.melteza.appcontrol.R
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.navigation.RootActivity
import de.melteza.protection.database.b2c.AppControlDatabase
import de.melteza.protection.database.b2c.entities.ProtectedApp
import de.melteza.protection.view.AppControlFragment
import de.melteza.protection.view.AppListFilter
import de.melteza.settings.view.AppControlSetUpFragment
import de.melteza.view.detailview.AppDetailFragment
import de.melteza.webprotection.protection.view.WebProtectionFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import de.melteza.mobilesecurity2.R as AppR

/**
 * The app control and web protection screens, reached from RootActivity's menu as the user
 * reaches them, on a device where usage access and overlays were granted before the app started.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = UsageAccessGrantedApp::class, shadows = [ShadowStorageStatsByUid::class])
class AppControlScreensTest {
    private val application: Application = ApplicationProvider.getApplicationContext()

    /**
     * Every requested permission gets a zero flag, so none has the granted bit set; the detail
     * screen's not-granted count relies on this.
     */
    private fun installLaunchableApp(packageName: String, vararg permissions: String) {
        val packageInfo = PackageInfo().apply {
            this.packageName = packageName
            versionName = "1.0"
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                name = packageName
            }
            requestedPermissions = arrayOf(*permissions)
            requestedPermissionsFlags = IntArray(permissions.size)
        }
        val packageManager = shadowOf(application.packageManager)
        packageManager.installPackage(packageInfo)
        // An icon is registered so the list has one to load for the package.
        packageManager.setApplicationIcon(packageName, ColorDrawable())
        val activity = ComponentName(packageName, "$packageName.MainActivity")
        packageManager.addActivityIfNotPresent(activity)
        // The MAIN/LAUNCHER filter makes the package answer a query for launcher activities.
        packageManager.addIntentFilterForActivity(
            activity,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        )
    }

    /**
     * Returns the last value read even when until never held, so the caller's assertion reports
     * the real value; for example with until { it.size >= 2 } the list comes back as soon as it
     * has two entries.
     */
    private fun <T> awaitValue(read: () -> T, until: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 10_000
        var value = read()
        while (!until(value) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            value = read()
        }
        return value
    }

    private lateinit var activity: RootActivity

    /** Starts RootActivity and picks a menu entry, as the user does. */
    private fun openFromMenu(menuItemId: Int): NavController {
        // A new activity on every call; the field keeps it for navHost and pressActionBarItem.
        activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        // clickMenuItem returns false when the item is not handled, so a missing menu entry fails
        // here.
        assertTrue(shadowOf(activity).clickMenuItem(menuItemId))
        shadowOf(Looper.getMainLooper()).idle()
        return navHost().navController
    }

    private fun navHost() = activity.supportFragmentManager.findFragmentById(AppR.id.nav_host_fragment) as NavHostFragment

    private fun shownFragment(): Fragment? = navHost().childFragmentManager.primaryNavigationFragment

    @Before
    fun setUp() {
        // Runs before anything in the test opens AppControlDatabase.
        forgetDatabaseInstances()
        installLaunchableApp("com.example.camera", Manifest.permission.CAMERA)
        installLaunchableApp("com.example.notes")
        // App control offers its setup and locking to registered accounts only: the test starts
        // behind the account check by setting the state a login would store.
        SecurePreferences.getInstance(application).accountState = AccountState.REGISTERED
    }

    /** What a completed setup stores: first start over, setup completed, PIN 1234. */
    private fun setupDone() {
        // The three values a finished setup leaves behind, stored directly instead of running the
        // setup screen.
        AppControlPreferences(application).setFirstAppControlStart(false)
        AppControlPreferences(application).setSetupCompleted(true)
        SecurePreferences.getInstance(application).setAppLockScreenPin("1234")
    }

    @Test
    fun firstStartRunsTheSetupWhichRefusesAShortOrMismatchedPinAndCompletesWithAValidOne() {
        // Without setupDone, the first visit lands on the setup destination.
        val navController = openFromMenu(AppR.id.nav_graph_appcontrol)
        assertEquals(AppR.id.fragment_appcontrol_setup, navController.currentDestination?.id)
        val view = (shownFragment() as AppControlSetUpFragment).requireView()
        val confirm = view.findViewById<View>(R.id.button_settings_confirm)!!

        // Two digits break the PIN rule, and the error shows on the PIN field's layout as soon as
        // the text changes.
        view.findViewById<EditText>(R.id.edit_text_enter_pin)!!.setText("12")
        assertEquals(
            application.getString(R.string.setup_pin_not_matching_requirements_error),
            view.findViewById<TextInputLayout>(R.id.text_input_layout_settings_pin)!!.error?.toString()
        )
        view.findViewById<EditText>(R.id.edit_text_enter_pin)!!.setText("1234")
        // The confirmation swaps two digits while every other field below is valid, so the
        // mismatch alone keeps confirm disabled.
        view.findViewById<EditText>(R.id.edit_text_confirm_pin)!!.setText("1243")
        view.findViewById<EditText>(R.id.filled_exposed_dropdown)!!
            .setText(AppControlSetUpFragment.getSecurityQuestions(application)[1])
        view.findViewById<EditText>(R.id.edit_text_enter_security_answer)!!.setText("My Rex")
        view.findViewById<EditText>(R.id.edit_text_recovery_email)!!.setText("owner@example.com")
        assertEquals(
            application.getString(R.string.setup_pin_not_matching_error),
            view.findViewById<TextInputLayout>(R.id.text_input_layout_settings_confirm_pin)!!.error?.toString()
        )
        assertFalse(confirm.isEnabled)

        view.findViewById<EditText>(R.id.edit_text_confirm_pin)!!.setText("1234")
        // Correcting the confirmation is enough to enable the button.
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val securePreferences = SecurePreferences.getInstance(application)
        assertTrue(AppControlPreferences(application).isSetupCompleted())
        assertFalse(AppControlPreferences(application).isFirstAppControlStart())
        assertEquals("1234", securePreferences.getAppLockScreenPin())
        // "My Rex" is stored as "myrex": lower case, space removed.
        assertEquals("myrex", securePreferences.getAppLockSecurityAnswer())
        assertEquals("owner@example.com", securePreferences.getAccountEmail())
        // Completing the setup navigates on to the app list.
        assertEquals(AppR.id.fragment_appcontrol, navController.currentDestination?.id)
    }

    @Test
    fun skippingTheSetupLeavesItUnfinishedAndShowsTheAppList() {
        val navController = openFromMenu(AppR.id.nav_graph_appcontrol)
        (shownFragment() as AppControlSetUpFragment).requireView()
            .findViewById<View>(R.id.button_settings_skip)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Skipping opens the list, records that the first start is over, but leaves the setup not
        // completed.
        assertEquals(AppR.id.fragment_appcontrol, navController.currentDestination?.id)
        assertFalse(AppControlPreferences(application).isFirstAppControlStart())
        assertFalse(AppControlPreferences(application).isSetupCompleted())
    }

    /** Taps an item of the contextual action bar the fragment started (AppCompat's delegate holds it). */
    private fun pressActionBarItem(itemId: Int) {
        // Reflection on AppCompat's delegate: the private mActionMode field is looked up on the
        // delegate's runtime class.
        val field = activity.delegate.javaClass.getDeclaredField("mActionMode").apply { isAccessible = true }
        // The bar is opened by a collector off the main thread: wait until it is there.
        val end = System.currentTimeMillis() + 10_000
        // do-while idles at least once before the first check.
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (field.get(activity.delegate) == null && System.currentTimeMillis() < end)
        // The cast fails if the bar has not appeared within ten seconds.
        val mode = field.get(activity.delegate) as androidx.appcompat.view.ActionMode
        // performIdentifierAction returns true only when the item was handled.
        assertTrue(mode.menu.performIdentifierAction(itemId, 0))
    }

    @Test
    fun appListFiltersByPermissionGroupAndProtectsByLongPressAndUnprotectsOnlyWithThePin() {
        setupDone()
        openFromMenu(AppR.id.nav_graph_appcontrol)
        val appControl = shownFragment() as AppControlFragment
        // viewModel is nullable; the !! fails if the fragment has not set it.
        val model = appControl.viewModel!!
        // Other packages on the device may be listed too, so the test waits for at least two and
        // checks with containsAll.
        val listed = awaitValue({ model.filteredApps.value.map { it.packageName } }) { it.size >= 2 }
        assertTrue(listed.containsAll(listOf("com.example.camera", "com.example.notes")))

        // The camera chip keeps the apps that use the camera (this app too, for its code scanner).
        model.toggleFilterSelection(AppListFilter.CAMERA)
        assertEquals(listOf("com.example.camera"),
            awaitValue({ model.filteredApps.value.map { it.packageName }.filter { it.startsWith("com.example.") } }) { it.size == 1 })
        model.clearAllFilters()
        // The list must fill again before selection starts.
        awaitValue({ model.filteredApps.value }) { it.size >= 2 }

        // A long press on a row starts the selection; the action bar's protect item protects it.
        model.enableSelectionMode("com.example.notes")
        assertEquals(listOf("com.example.notes"), awaitValue({ model.selectedApps.value }) { it.isNotEmpty() })
        pressActionBarItem(R.id.menu_action_protect)
        assertEquals(listOf("com.example.notes"), awaitValue({ model.protectedApps.value }) { it.isNotEmpty() })
        // Protecting also ends selection mode.
        assertFalse(awaitValue({ model.isSelectionMode.value }) { !it })

        // Unprotecting asks for the PIN: a wrong one keeps the protection, the right one lifts it.
        model.enableSelectionMode("com.example.notes")
        awaitValue({ model.selectedApps.value }) { it.isNotEmpty() }
        pressActionBarItem(R.id.menu_action_unprotect)
        assertTrue(awaitValue({ model.unprotectDialogShown.value }) { it })
        // A wrong PIN closes the dialog without lifting the protection.
        model.unlockWithPin("0000")
        awaitValue({ model.unprotectDialogShown.value }) { !it }
        // The dialog closes before the action mode's end leaves selection mode (off the main thread).
        awaitValue({ model.isSelectionMode.value }) { !it }
        // Read directly, since both waits above have passed.
        assertEquals(listOf("com.example.notes"), model.protectedApps.value)

        model.enableSelectionMode("com.example.notes")
        awaitValue({ model.selectedApps.value }) { it.isNotEmpty() }
        pressActionBarItem(R.id.menu_action_unprotect)
        // The stored PIN lifts the protection.
        model.unlockWithPin("1234")
        assertEquals(emptyList<String>(), awaitValue({ model.protectedApps.value }) { it.isEmpty() })
    }

    @Test
    fun appDetailShowsPermissionGroupsAndLocksAndUnlocksWithThePin() {
        setupDone()
        val navController = openFromMenu(AppR.id.nav_graph_appcontrol)
        val appControl = shownFragment() as AppControlFragment
        awaitValue({ appControl.viewModel!!.filteredApps.value }) { it.size >= 2 }
        // A tap on an app's row asks the model to navigate to it.
        appControl.viewModel!!.navigate("com.example.camera")
        awaitValue({ navController.currentDestination?.id }) { it == AppR.id.fragment_appcontrol_detail }
        val detail = shownFragment() as AppDetailFragment
        val view = detail.requireView()
        // The adapter is set asynchronously, so the test waits until it exists.
        val notGranted = awaitValue({
            view.findViewById<RecyclerView>(R.id.recycler_view_not_granted_permissions)!!.adapter
        }) { it != null }
        assertNotNull(notGranted)
        // The camera app requests one permission whose flag is not granted, so one row is listed.
        assertEquals(1, notGranted!!.itemCount)

        val lockButton = view.findViewById<Button>(R.id.button_lock_unlock_access)!!
        assertEquals(application.getString(R.string.lock_access), lockButton.text.toString())
        lockButton.performClick()
        val dao = AppControlDatabase.getInstance(application).protectedAppsDao()
        // The DAO call is a suspend function, run with runBlocking inside each read.
        assertNotNull(awaitValue({ runBlocking { dao.getProtectedAppWithPackageName("com.example.camera") } }) { it != null })
        assertEquals(application.getString(R.string.unlock_access), lockButton.text.toString())

        // Unlocking an app that is now protected asks for the PIN in a dialog.
        lockButton.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.edit_text_dialog_unprotect_pin)!!.setText("1234")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The right PIN removes the app's row from the table.
        assertEquals(null, awaitValue({ runBlocking { dao.getProtectedAppWithPackageName("com.example.camera") } }) { it == null })
        assertEquals(application.getString(R.string.lock_access),
            awaitValue({ lockButton.text.toString() }) { it == application.getString(R.string.lock_access) })
    }

    @Test
    fun protectedAppsDetailOffersUnlockAndLeavingRightAfterAWrongPinKeepsTheAppRunning() {
        setupDone()
        // Stored as protected before the activity starts, so the detail screen opens showing
        // unlock.
        runBlocking {
            AppControlDatabase.getInstance(application).protectedAppsDao()
                .saveProtectedApp(ProtectedApp("com.example.camera", false))
        }
        val navController = openFromMenu(AppR.id.nav_graph_appcontrol)
        val appControl = shownFragment() as AppControlFragment
        awaitValue({ appControl.viewModel!!.filteredApps.value }) { it.size >= 2 }
        appControl.viewModel!!.navigate("com.example.camera")
        awaitValue({ navController.currentDestination?.id }) { it == AppR.id.fragment_appcontrol_detail }
        val lockButton = (shownFragment() as AppDetailFragment).requireView()
            .findViewById<Button>(R.id.button_lock_unlock_access)!!
        assertEquals(application.getString(R.string.unlock_access),
            awaitValue({ lockButton.text.toString() }) { it == application.getString(R.string.unlock_access) })

        lockButton.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.edit_text_dialog_unprotect_pin)!!.setText("0000")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the dialog's click handling, which leaves the wrong-PIN message pending.
        shadowOf(Looper.getMainLooper()).idle()
        // The user goes back before the wrong-PIN message, which waits 300 ms for the dialog to close.
        navController.popBackStack()
        // Advancing the clock 300 ms lets the delayed message run after the detail screen is gone;
        // the test passes if that causes no failure and the list is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(AppR.id.fragment_appcontrol, navController.currentDestination?.id)
    }

    @Test
    fun webProtectionShowsTheSupportedBrowsersAndSwitchingOnAsksForTheAccessibilityService() {
        val navController = openFromMenu(AppR.id.nav_graph_webprotection)
        val view = (shownFragment() as WebProtectionFragment).requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(de.melteza.webprotection.R.id.switch_web_protection)!!.visibility)
        val browsers = view.findViewById<android.view.ViewGroup>(de.melteza.webprotection.R.id.supported_browser)!!
        // The supported-browser container has at least one entry.
        assertTrue(browsers.childCount > 0)

        // Switching on without the accessibility service leads to its disclosure first.
        view.findViewById<View>(de.melteza.webprotection.R.id.switch_web_protection)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Without the accessibility service, switching on goes to the disclosure destination.
        assertEquals(AppR.id.webProtectionDisclosureFragment, navController.currentDestination?.id)
    }
}
