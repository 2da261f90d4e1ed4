package de.melteza.protection

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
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
import de.melteza.mobilesecurity.navigation.NavigationTarget
import de.melteza.protection.view.AppControlFragment
import de.melteza.settings.view.AppControlSetUpFragment
import de.melteza.view.detailview.AppDetailFragment
import de.melteza.webprotection.protection.view.WebProtectionFragment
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
import org.robolectric.shadows.ShadowSettings

/**
 * The app control and web protection screens, reached through the app's navigation graph by their
 * menu targets as RootActivity does. The graph's start, the dashboard, is another part's screen
 * that is still left out of the build, so the host starts the graph at the chosen target.
 */
@RunWith(RobolectricTestRunner::class)
class AppControlScreensTest {
    private val application: Application = ApplicationProvider.getApplicationContext()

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
        packageManager.setApplicationIcon(packageName, ColorDrawable())
        val activity = ComponentName(packageName, "$packageName.MainActivity")
        packageManager.addActivityIfNotPresent(activity)
        packageManager.addIntentFilterForActivity(
            activity,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        )
    }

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

    private lateinit var activity: AppCompatActivity

    private fun open(target: NavigationTarget): NavController {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(container.id, host)
            .setPrimaryNavigationFragment(host)
            .commitNow()
        val graph = host.navController.navInflater.inflate(de.melteza.mobilesecurity2.R.navigation.nav_graph)
        graph.startDestination = target.itemId
        host.navController.graph = graph
        shadowOf(Looper.getMainLooper()).idle()
        return host.navController
    }

    private fun shownFragment(): Fragment? =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        forgetDatabaseInstances()
        installLaunchableApp("com.example.camera", Manifest.permission.CAMERA)
        installLaunchableApp("com.example.notes")
        // App control offers its setup to registered accounts only: the test starts behind the
        // account check by setting the state a login would store.
        SecurePreferences.getInstance(application).accountState = AccountState.REGISTERED
    }

    private fun setUsageAccess(mode: Int) {
        AppOpsManager::class.java
            .getMethod("setMode", String::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType)
            .invoke(application.getSystemService(AppOpsManager::class.java), AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), application.packageName, mode)
    }

    private fun grantUsageStatsAndOverlay() {
        setUsageAccess(AppOpsManager.MODE_ALLOWED)
        ShadowSettings.setCanDrawOverlays(true)
        assertTrue(Settings.canDrawOverlays(application))
    }

    @Test
    fun firstStartRunsTheSetupWhichRefusesAShortPinAndCompletesWithAValidOne() {
        grantUsageStatsAndOverlay()
        val navController = open(NavigationTarget.APP_CONTROL)
        assertEquals(de.melteza.mobilesecurity2.R.id.fragment_appcontrol_setup, navController.currentDestination?.id)
        val setup = shownFragment() as AppControlSetUpFragment
        val view = setup.requireView()
        val confirm = view.findViewById<View>(R.id.button_settings_confirm)!!

        view.findViewById<EditText>(R.id.edit_text_enter_pin)!!.setText("12")
        assertEquals(
            application.getString(R.string.setup_pin_not_matching_requirements_error),
            view.findViewById<TextInputLayout>(R.id.text_input_layout_settings_pin)!!.error?.toString()
        )
        view.findViewById<EditText>(R.id.edit_text_enter_pin)!!.setText("1234")
        view.findViewById<EditText>(R.id.edit_text_confirm_pin)!!.setText("1243")
        view.findViewById<EditText>(R.id.filled_exposed_dropdown)!!
            .setText(AppControlSetUpFragment.getSecurityQuestions(application)[1])
        view.findViewById<EditText>(R.id.edit_text_enter_security_answer)!!.setText("Rex")
        view.findViewById<EditText>(R.id.edit_text_recovery_email)!!.setText("owner@example.com")
        assertFalse(confirm.isEnabled)

        view.findViewById<EditText>(R.id.edit_text_confirm_pin)!!.setText("1234")
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(AppControlPreferences(application).isSetupCompleted())
        assertEquals("1234", SecurePreferences.getInstance(application).getAppLockScreenPin())
        assertEquals(de.melteza.mobilesecurity2.R.id.fragment_appcontrol, navController.currentDestination?.id)
    }

    @Test
    fun appListShowsLaunchableAppsAndOpensAnAppsDetailWithItsPermissionGroups() {
        // Setup was done once; usage access stays off here (the JVM's StorageStatsManager has no
        // per-app sizes to read), so the list shows the finish-setup hint.
        setUsageAccess(AppOpsManager.MODE_IGNORED)
        AppControlPreferences(application).setFirstAppControlStart(false)
        AppControlPreferences(application).setSetupCompleted(true)
        val navController = open(NavigationTarget.APP_CONTROL)
        val appControl = shownFragment() as AppControlFragment
        val listed = awaitValue({ appControl.viewModel!!.filteredApps.value.map { it.packageName } }) { it.size >= 2 }
        assertTrue(listed.containsAll(listOf("com.example.camera", "com.example.notes")))
        assertFalse(AppControlPreferences(application).isSetupCompleted())

        // A tap on an app's row asks the model to navigate to it.
        appControl.viewModel!!.navigate("com.example.camera")
        awaitValue({ navController.currentDestination?.id }) {
            it == de.melteza.mobilesecurity2.R.id.fragment_appcontrol_detail
        }
        val detail = shownFragment() as AppDetailFragment
        val notGranted = awaitValue({
            detail.requireView().findViewById<RecyclerView>(R.id.recycler_view_not_granted_permissions)!!.adapter
        }) { it != null }
        assertNotNull(notGranted)
        assertEquals(1, notGranted!!.itemCount)
    }

    @Test
    fun webProtectionShowsTheSupportedBrowsersAndSwitchingOnAsksForTheAccessibilityService() {
        val navController = open(NavigationTarget.WEB_PROTECTION)
        val webProtection = shownFragment() as WebProtectionFragment
        val view = webProtection.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(de.melteza.webprotection.R.id.switch_web_protection)!!.visibility)
        val browsers = view.findViewById<android.view.ViewGroup>(de.melteza.webprotection.R.id.supported_browser)!!
        assertTrue(browsers.childCount > 0)

        // Switching on without the accessibility service leads to its disclosure first.
        view.findViewById<View>(de.melteza.webprotection.R.id.switch_web_protection)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(de.melteza.mobilesecurity2.R.id.webProtectionDisclosureFragment, navController.currentDestination?.id)
    }
}
