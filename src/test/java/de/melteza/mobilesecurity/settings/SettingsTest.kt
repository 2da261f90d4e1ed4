package de.melteza.mobilesecurity.settings

import android.app.AppOpsManager
import android.app.Application
import android.os.Looper
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.mobilesecurity.navigation.RootActivity
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.settings.main.view.SettingsFragment
import de.melteza.mobilesecurity.settings.periodicscan.view.SubSettingsPeriodicScanFragment
import de.melteza.mobilesecurity.settings.scantype.view.SubSettingsScanTypeFragment
import de.melteza.mobilesecurity.settings.signatureupdate.view.SubSettingsSignatureUpdateFragment
import de.melteza.mobilesecurity2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The settings screen opens from the app's menu in RootActivity (the Dashboard's way into
 * settings); each entry leads to its sub-screen, and the values set there stick across a restart
 * and reach the schedulers that use them.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private lateinit var controller: ActivityController<RootActivity>

    private fun start() {
        controller = Robolectric.buildActivity(RootActivity::class.java).setup()
        idle()
    }

    private fun restart() {
        controller.pause().stop().destroy()
        start()
    }

    private val navHost get() = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private fun current(): Fragment = navHost.childFragmentManager.primaryNavigationFragment!!

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openSettings(): SettingsFragment {
        shadowOf(controller.get()).clickMenuItem(R.id.nav_graph_settings)
        idle()
        return current() as SettingsFragment
    }

    private fun SettingsFragment.preference(key: Int): Preference = findPreference(getString(key))!!

    private fun SettingsFragment.open(key: Int): Fragment {
        preference(key).performClick()
        idle()
        return current()
    }

    private fun back() {
        navHost.navController.popBackStack()
        idle()
    }

    @Before
    fun setUp() {
        // A device has shared storage, which the all-files access check looks at.
        ShadowEnvironment.addExternalDir("external")
    }

    /** All-files access is granted or not. */
    private fun fileAccess(granted: Boolean) {
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            "android:manage_external_storage", app.applicationInfo.uid, app.packageName,
            if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
    }

    @Test
    fun settingsOpenFromTheMenuAndLeadToEachSubScreen() {
        start()
        val settings = openSettings()

        assertTrue(settings.open(R.string.settings_key_scan_type) is SubSettingsScanTypeFragment)
        back()
        assertTrue(settings.open(R.string.settings_key_periodic_scan) is SubSettingsPeriodicScanFragment)
        back()
        assertTrue(settings.open(R.string.settings_key_signature_update) is SubSettingsSignatureUpdateFragment)
        back()
        assertTrue(current() is SettingsFragment)

        // Without all-files access, switching on the scan of new apps opens the disclosure and
        // leaves the switch off; once access is granted the switch takes.
        fileAccess(false)
        val onInstall = settings.preference(R.string.settings_key_on_install_scan) as SwitchPreferenceCompat
        onInstall.performClick()
        idle()
        assertEquals(R.id.allFileAccessDisclosureFragment, navHost.navController.currentDestination?.id)
        assertFalse(ScanPreferences(app).isOnInstallScanEnabled())
        back()
        fileAccess(true)
        val settingsAgain = current() as SettingsFragment
        (settingsAgain.preference(R.string.settings_key_on_install_scan) as SwitchPreferenceCompat).performClick()
        idle()
        assertTrue(ScanPreferences(app).isOnInstallScanEnabled())
    }

    @Test
    fun subSettingsValuesStickAcrossARestartAndReachTheSchedulers() {
        fileAccess(true)
        start()

        val scanType = openSettings().open(R.string.settings_key_scan_type)
        scanType.requireView().findViewById<android.widget.RadioButton>(R.id.settings_scan_type_system_scan)!!.performClick()
        back()

        val signatures = (current() as SettingsFragment).open(R.string.settings_key_signature_update)
        signatures.requireView().findViewById<android.view.View>(R.id.layout_text_interval)!!.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 2 of the picker is three days.
        findPicker(dialog.window!!.decorView)!!.value = 2
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        restart()
        assertEquals(ScanType.SYSTEM_SCAN, ScanPreferences(app).getScanType())
        assertEquals(72, ScanPreferences(app).getPeriodicSignatureUpdateIntervalInHours())
        val settings = openSettings()
        assertEquals(
            settings.getString(R.string.settings_summary_scan_type, settings.getString(R.string.settings_scan_type_radio_btn_sys_scan)),
            settings.preference(R.string.settings_key_scan_type).summary)
        // The signature update work runs every three days.
        assertEquals(TimeUnit.HOURS.toMillis(72), workSpec("PERIODIC_WORK_TAG_SIGNATURES_UPDATE").intervalDuration)
    }

    /** The stored form of the one work enqueued under [uniqueName]. */
    private fun workSpec(uniqueName: String): WorkSpec {
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(uniqueName).get().single()
        val dao = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        // Room refuses queries on the main thread.
        return Executors.newSingleThreadExecutor().submit(Callable { dao.getWorkSpec(work.id.toString())!! }).get()
    }

    private fun findPicker(view: android.view.View): NumberPicker? = when (view) {
        is NumberPicker -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findPicker(view.getChildAt(it)) }
        else -> null
    }
}
