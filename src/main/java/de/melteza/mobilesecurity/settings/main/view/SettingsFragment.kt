/*
 * Builds the main settings screen from an XML preference resource and wires up its entries: the
 * on-install and periodic scan switches, navigation to sub-screens, the notification and battery
 * optimisation shortcuts, and contract cancellation. Turning on either scan switch needs file
 * access permission. The switch that asked is recorded in ongoingScanPermissionRequestCode, and
 * the permission callback registered in onCreate later turns that switch on, or turns both off if
 * access is denied. onResume re-reads every switch from ScanPreferences and the battery state. It
 * also turns the scan switches off when permission is missing, except on the one resume right
 * after a request. After each save, the scan switches are set from ScanPreferences, not from the
 * click.
 */
package de.melteza.mobilesecurity.settings.main.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreferenceCompat
import androidx.work.WorkManager
import de.melteza.AppControlPreferences
import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.alib_permissions.data.request.FileAccessRequest
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.customview.MasterSwitchPreference
import de.melteza.mobilesecurity.di.custom.DaggerPreferenceFragmentCompat
import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences
import de.melteza.mobilesecurity.purchase.AccountSubscriptionInteractor
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.scan.periodic.SchedulerPeriodicScan
import de.melteza.mobilesecurity2.R
import javax.inject.Inject

class SettingsFragment : DaggerPreferenceFragmentCompat() {

    @Inject
    lateinit var permissionHandler: PermissionHandler

    @Inject
    lateinit var scanPreferences: ScanPreferences

    @Inject
    lateinit var subscriptionInteractor: AccountSubscriptionInteractor

    private var onInstallPreference: SwitchPreferenceCompat? = null
    private var periodicScanPreference: MasterSwitchPreference? = null
    private var batteryOptimisationPreference: SwitchPreferenceCompat? = null
    /**
     * Holds 0 (NO_REQUEST), 1 (on-install) or 2 (periodic). It is set each time a scan switch is
     * turned on, even when permission is already granted, and only the next onResume clears it.
     */
    private var ongoingScanPermissionRequestCode: Int = 0

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created.
     * When the system screen returns, the result code is ignored and the switch is set again from
     * the current battery optimisation state.
     */
    private val batteryOptimisationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
        batteryOptimisationPreference?.isChecked = PermissionHandler().isBatteryOptimisationEnabled(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before any request can be made. Only the FILE_ACCESS name is
        // handled; results under any other name are just logged.
        permissionHandler.registerCallback(this) { callback ->
            if (callback.callbackName == FILE_ACCESS) {
                onPermissionsResult(callback.success)
            } else {
                Log.warn(flow = Flow.PERMISSIONS, caller = javaClass, "Unknown callback: ${callback.callbackName}")
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The resource must be loaded first, because every setup step below looks up its
        // preference by key. The app control category is removed after navigation is wired, so the
        // removed entries keep listeners that can no longer be clicked.
        addPreferencesFromResource(R.xml.settings)
        setUpNotificationPreference()
        setDownNavigation(preferenceScreen)
        setupPeriodicScanPreference()
        setUpOnInstallPreference()
        hideAppControlPreferenceWhenNotConfigured()
        setupAccountSettings()
        setupContractSettings()
        setUpBatteryOptimisationPreference()
    }

    private fun setupContractSettings() {
        // If the category is present, it is always made visible. Returning true from the click
        // marks it handled.
        findPreference<PreferenceCategory>(getString(R.string.settings_category_contract))?.also {
            it.isVisible = true

            findPreference<Preference>(getString(R.string.settings_key_cancel_contract))?.setOnPreferenceClickListener {
                subscriptionInteractor.cancelSubscription()
                true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateScanTypeSummary()
        updatePeriodicScanToggle()
        updateOnInstallToggle()
        updateBatteryOptimisationToggle()

        // Skip the permission check once when returning from a pending permission request
        if (ongoingScanPermissionRequestCode == NO_REQUEST) {
            checkScanPermission()
        } else {
            // If the permission callback arrives after this reset, a success matches neither
            // request code and enables nothing.
            ongoingScanPermissionRequestCode = NO_REQUEST
        }
    }

    /**
     * Success enables only the switch named by the pending code. For example, code 2 calls
     * setPeriodicScan(true). Failure turns off both switches, whichever one asked.
     */
    private fun onPermissionsResult(result: Boolean) {
        if (result) {
            when (ongoingScanPermissionRequestCode) {
                PERIODIC_SCAN_REQUEST_CODE -> setPeriodicScan(true)
                ON_INSTALL_SCAN_REQUEST_CODE -> setOnInstallScan(true)
            }
        } else {
            setPeriodicScan(false)
            setOnInstallScan(false)
        }
    }


    /**
     * Can only turn scans off, never on, so losing access outside the app disables both switches
     * on the next resume.
     */
    private fun checkScanPermission() {
        if (!getScanPermissionGranted()) {
            setPeriodicScan(false)
            setOnInstallScan(false)
        }
    }

    private fun getScanPermissionGranted(): Boolean =
        PermissionHandler().checkPermissionGranted(requireContext(), FileAccessRequest())

    /**
     * Returns true only if access is already granted, so the change listener can save at once.
     * Otherwise it starts the disclosure flow and returns false, which rejects the switch change.
     * The outcome then arrives through the callback in onCreate.
     */
    private fun getPermissionResult(requestCode: Int): Boolean {
        ongoingScanPermissionRequestCode = requestCode

        return if (getScanPermissionGranted()) true
        else {
            PermissionHandler().requestDisclosurePermission(findNavController(), FileAccessRequest(), FILE_ACCESS)
            false
        }
    }

    private fun updateScanTypeSummary() {
        // App scan is the default text; only ScanType.SYSTEM_SCAN replaces it.
        var scanTypeText = getString(R.string.settings_scan_type_radio_btn_app_scan)
        if (scanPreferences.getScanType() == ScanType.SYSTEM_SCAN) {
            scanTypeText = getString(R.string.settings_scan_type_radio_btn_sys_scan)
        }
        findPreference<Preference>(getString(R.string.settings_key_scan_type))?.summary =
                getString(R.string.settings_summary_scan_type, scanTypeText)
    }

    /**
     * Settings.ACTION_APP_NOTIFICATION_SETTINGS and EXTRA_APP_PACKAGE exist from API 26 (O), so
     * the entry is hidden on older versions.
     */
    private fun setUpNotificationPreference() {
        findPreference<Preference>(getString(R.string.settings_key_notification))?.also { preference ->
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) preference.isVisible = false
            else {
                preference.setOnPreferenceClickListener { preferenceEntry ->
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, preferenceEntry.context.getPackageName())
                    startActivity(intent)
                    true
                }
            }
        }
    }

    private fun setUpOnInstallPreference() {
        onInstallPreference = findPreference(requireContext().getString(R.string.settings_key_on_install_scan))
        onInstallPreference?.also { switchOnInstallPreference ->
            switchOnInstallPreference.setOnPreferenceChangeListener { _, newValue -> onOnInstallPreferenceChange(newValue) }
        }
    }

    private fun onOnInstallPreferenceChange(newValue: Any?): Boolean {
        // A non-Boolean value is rejected, turning off is always accepted, and turning on is
        // accepted only if permission is already granted. Example: permission is missing and the
        // user switches on. getPermissionResult returns false, nothing is saved and the switch
        // stays off. A later success callback then calls setOnInstallScan(true).
        return (newValue is Boolean && if (newValue) getPermissionResult(ON_INSTALL_SCAN_REQUEST_CODE) else true)
            .also { if (it) setOnInstallScan(newValue as Boolean) }
    }

    private fun setOnInstallScan(enabled: Boolean) {
        scanPreferences.setOnInstallScanEnabled(enabled)
        updateOnInstallToggle()
    }

    private fun updateOnInstallToggle() {
        onInstallPreference?.isChecked = scanPreferences.isOnInstallScanEnabled()
    }

    private fun setupPeriodicScanPreference() {
        periodicScanPreference = findPreference(getString(R.string.settings_key_periodic_scan))
        periodicScanPreference?.also { preference ->
            preference.setOnPreferenceChangeListener { _, newValue -> onPeriodicScanPreferenceChanged(newValue) }
        }
    }

    private fun onPeriodicScanPreferenceChanged(newValue: Any?): Boolean {
        // Same rules as the on-install switch, but an accepted value is saved through
        // setPeriodicScan, which also reschedules the work.
        return (newValue is Boolean && if (newValue) getPermissionResult(PERIODIC_SCAN_REQUEST_CODE) else true)
            .also { if (it) setPeriodicScan(newValue as Boolean) }
    }

    private fun setPeriodicScan(enabled: Boolean) {
        scanPreferences.setPeriodicScanEnabled(enabled)
        // Runs after the save, so the scheduler is built with scanPreferences already holding the
        // new value. The same path is used when the permission callback or onResume turns the
        // switch off.
        reschedulePeriodicScan()
        updatePeriodicScanToggle()
    }

    private fun updatePeriodicScanToggle() {
        periodicScanPreference?.isChecked = scanPreferences.isPeriodicScanEnabled()
    }

    private fun reschedulePeriodicScan() {
        SchedulerPeriodicScan(scanPreferences, WorkManager.getInstance(requireContext())).schedule()
    }

    /**
     * Recurses only into PreferenceCategory children and treats everything else as a leaf. Only
     * keys that isDirectingToSubScreen accepts get a click listener.
     */
    private fun setDownNavigation(preferenceGroup: PreferenceGroup) {
        val preferenceCount = preferenceGroup.preferenceCount
        for (i in 0 until preferenceCount) {
            val preference: Preference = preferenceGroup.getPreference(i)
            if (preference is PreferenceCategory) {
                setDownNavigation(preference)
            } else {
                if (isDirectingToSubScreen(preference.key)) {
                    preference.setOnPreferenceClickListener { preferenceEntry ->
                        goToSubScreen(preferenceEntry.key)
                        true
                    }
                }
            }
        }
    }

    /**
     * This key list must match the branches of getSubScreen. A key listed here but missing there
     * gets a listener that does nothing.
     */
    private fun isDirectingToSubScreen(key: String?) = key == getString(R.string.settings_key_account) ||
            key == getString(R.string.settings_key_scan_type) ||
            key == getString(R.string.settings_key_periodic_scan) ||
            key == getString(R.string.settings_key_signature_update) ||
            key == getString(R.string.settings_key_ignored_infections) ||
            key == getString(R.string.settings_key_app_control_pin) ||
            key == getString(R.string.settings_key_app_control_security_question) ||
            key == getString(R.string.settings_key_app_control_recovery_email)


    private fun hideAppControlPreferenceWhenNotConfigured() {
        val appControlPreference: Preference? = findPreference(getString(R.string.settings_category_app_control))
        val hasAppControlSetupComplete = AppControlPreferences(requireContext()).isSetupCompleted()

        // The category is removed only when it exists and app control setup is not complete;
        // otherwise the screen is left unchanged.
        if (!hasAppControlSetupComplete && appControlPreference != null) {
            preferenceScreen.removePreference(appControlPreference)
        }
    }

    private fun setupAccountSettings() {
        val preference: Preference? = findPreference(getString(R.string.settings_key_account))
        val showAccountSettings = FeatureTogglePreferences(requireContext()).shouldShowAccountSettings()

        // If the preference exists, its visibility follows the feature toggle on every creation.
        preference?.isVisible = showAccountSettings
    }

    /**
     * The switch shows whatever PermissionHandler.isBatteryOptimisationEnabled returns for the
     * activity.
     */
    private fun isBatteryOptimisationIgnored() = PermissionHandler().isBatteryOptimisationEnabled(requireActivity())

    private fun setUpBatteryOptimisationPreference() {
        batteryOptimisationPreference = findPreference(requireContext().getString(R.string.settings_key_battery_optimisation))
        batteryOptimisationPreference?.apply {
            isChecked = isBatteryOptimisationIgnored()
            // A click listener is used instead of a change listener. Whatever state the click
            // gives the switch, it is replaced from the system state by the launcher callback and
            // again in onResume, so the click only opens the request.
            batteryOptimisationPreference?.setOnPreferenceClickListener {
                onBatteryOptimisationPreferenceChange()
                true
            }
        }
    }

    private fun updateBatteryOptimisationToggle() {
        batteryOptimisationPreference?.also {
            it.isChecked = isBatteryOptimisationIgnored()
        }
    }

    private fun onBatteryOptimisationPreferenceChange() {
        PermissionHandler().requestBatteryOptimisation(requireActivity(), batteryOptimisationLauncher)
    }

    private fun goToSubScreen(key: String?) {
        val subScreen = getSubScreen(key)
        // -1 is what getSubScreen returns for an unknown key, and no navigation happens for it.
        if (subScreen != -1) findNavController().navigate(subScreen)
    }

    private fun getSubScreen(key: String?): Int {
        // Each key is compared with getString values at call time, so keys and destinations stay
        // paired through the string resources.
        return when (key) {
            getString(R.string.settings_key_account) -> {
                R.id.nav_subSettingsAccountFragment
            }
            getString(R.string.settings_key_scan_type) -> {
                R.id.nav_subSettingsScanTypeFragment
            }
            getString(R.string.settings_key_periodic_scan) -> {
                R.id.nav_subSettingsPeriodicScanFragment
            }
            getString(R.string.settings_key_signature_update) -> {
                R.id.nav_subSettingsSignatureUpdateFragment
            }
            getString(R.string.settings_key_ignored_infections) -> {
                R.id.nav_ignoredListFragment
            }
            getString(R.string.settings_key_app_control_pin) -> {
                R.id.nav_subSettingsAppControlPINFragment
            }
            getString(R.string.settings_key_app_control_security_question) -> {
                R.id.nav_subSettingsAppControlSecurityQuestionFragment
            }
            getString(R.string.settings_key_app_control_recovery_email) -> {
                R.id.nav_subSettingsAppControlRecoveryEmailFragment
            }
            else -> {
                -1
            }
        }
    }

    companion object {
        fun newInstance() = SettingsFragment()

        /**
         * Both request codes differ from each other and from NO_REQUEST (0), so 0 can mean no scan
         * request is pending.
         */
        private const val ON_INSTALL_SCAN_REQUEST_CODE = 1
        private const val PERIODIC_SCAN_REQUEST_CODE = 2
        /**
         * This name is passed with the disclosure request and compared in the callback, so both
         * uses must match.
         */
        private const val FILE_ACCESS = "fileAccess"
        private const val NO_REQUEST = 0
    }
}
