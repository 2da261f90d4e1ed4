/*
 * Shows a four-step disclosure for all-files access (or the write-storage runtime permission
 * before Android 11), an accessibility service, battery optimisation and device admin. The
 * overridden lazy strings and icon feed the base fragment, which asks each isNthPermissionGranted
 * and calls requestNthPermission. Requests either open a settings screen directly or go through a
 * registered result launcher whose callback calls checkPermissionGranted. The service name and
 * admin component come from fragment arguments made by buildBundle; if either is missing, its
 * check reports false.
 */
package de.melteza.mobile.alib_permissions.view

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.snackbar.Snackbar
import de.melteza.mobile.alib_permissions.R
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.alib_permissions.controller.helper.AccessibilityChecker
import de.melteza.mobile.alib_permissions.controller.helper.PermissionChecker
import de.melteza.mobile.alib_permissions.controller.helper.PermissionPreferences
import de.melteza.mobile.alib_permissions.controller.helper.PermissionRequester
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

class EMMBusinessDisclosureFragment : BaseMultiPermissionFragment() {
    /**
     * Lazy because requireContext only works once the fragment is attached, which is not yet true
     * at construction.
     */
    private val permissionPreferences by lazy { PermissionPreferences(requireContext()) }
    private val permissionChecker = PermissionChecker()

    private val permissionHandler: PermissionHandler by lazy {
        PermissionHandler()
    }

    override val contentDescription: String by lazy {
        getString(R.string.accessibility_business_content_description)
    }
    override val disclosureIcon: Int by lazy {
        R.drawable.ic_emm_business
    }
    override val titleText: String by lazy {
        getString(R.string.supportActionBar_title_two_permissions)
    }
    override val firstPermissionDescription: String by lazy {
        getString(R.string.emm_all_file_access_description)
    }
    override val secondPermissionDescription: String by lazy {
        getString(R.string.emm_accessibility_description)
    }

    override val thirdPermissionDescription: String by lazy {
        getString(R.string.emm_battery_optimisation_description)
    }

    override val fourthPermissionDescription: String by lazy {
        getString(R.string.emm_device_admin_description)
    }

    override val firstPermissionButtonText: String by lazy {
        getString(R.string.all_file_access_button)
    }

    override val secondPermissionButtonText: String by lazy {
        getString(R.string.accessibility_button)
    }

    override val thirdPermissionButtonText: String by lazy {
        getString(R.string.emm_battery_optimisation_button)
    }

    override val fourthPermissionButtonText: String by lazy {
        getString(R.string.emm_device_admin_button)
    }

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment is created; registering later throws.
     */
    private val allFileAccessActivityLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                checkPermissionGranted()
            } else {
                // Only reached on a denial; requireView throws if the view has already been
                // destroyed.
                Snackbar
                    .make(
                        requireView(),
                        getString(R.string.permission_write_storage_denied_snackbar),
                        Snackbar.LENGTH_LONG
                    )
                    .show()
            }
        }

    /**
     * The result code is ignored: whatever the user did on that screen, the state is read again
     * through checkPermissionGranted.
     */
    private val batteryOptimisationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            checkPermissionGranted()
        }

    override fun isFirstPermissionGranted(): Boolean {
        // On API 30 and newer, the special all-files-access grant decides the answer; older
        // versions check the WRITE_EXTERNAL_STORAGE runtime permission instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissionChecker.isAllFileAccessPermissionGranted(requireContext())
        } else {
            permissionChecker.isRuntimePermissionGranted(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun isSecondPermissionGranted(): Boolean {
        // If no service name was passed, the let block is skipped and the step counts as not
        // granted.
        arguments?.getString(BUNDLE_KEY_SERVICE_NAME)?.let {
            return AccessibilityChecker().checkAccessibilityServiceActive(
                requireContext(),
                it
            )
        }
        return false
    }

    override fun isThirdPermissionGranted(): Boolean {
        // The third step counts as granted exactly when the handler returns true for this check.
        return permissionHandler.isBatteryOptimisationEnabled(requireContext())
    }

    /**
     * Read once and then cached. API 33 and newer use the typed getParcelable, and older versions
     * use the deprecated form. The value is null when the key is absent.
     */
    private val deviceAdminComponentName: ComponentName? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(
                BUNDLE_KEY_DEVICE_ADMIN_RECEIVER,
                ComponentName::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<ComponentName>(
                BUNDLE_KEY_DEVICE_ADMIN_RECEIVER
            )
        }
    }

    override fun isFourthPermissionGranted(): Boolean {
        // With no admin component there is nothing to query, so the step is reported as not
        // granted.
        val componentName = deviceAdminComponentName ?: return false
        return permissionHandler.isDeviceAdminEnabled(
            requireContext(),
            componentName
        )
    }

    override fun requestFirstPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Started without a result launcher, so nothing rechecks the state here on return; if
            // the fragment is detached, activity is null and nothing happens.
            val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
            activity?.startActivity(intent)
        } else {
            // Once a denial has been recorded, the app settings page opens instead of the system
            // dialog.
            if (permissionPreferences.isWriteStoragePermissionDenied()) {
                PermissionRequester().goToAppPermissionSettings(requireContext())
            } else {
                allFileAccessActivityLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // Evaluated right after launch, before the dialog answers, so it reflects earlier
                // denials; when true, the flag sends the next tap to settings.
                val showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (showRationale) permissionPreferences.setWriteStoragePermissionDenied(true)
            }
        }
    }

    override fun requestSecondPermission() {
        val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        activity?.startActivity(intent)
    }

    override fun requestThirdPermission() {
        permissionHandler.requestBatteryOptimisation(requireActivity(), batteryOptimisationLauncher)
    }

    /**
     * Without a component the request cannot be built, so it is logged and no screen is shown.
     */
    override fun requestFourthPermission() {
        val componentName = deviceAdminComponentName
        if (componentName == null) {
            Log.error(
                Flow.PERMISSIONS, EMMBusinessDisclosureFragment::class.java,
                "DeviceAdminReceiver not provided to disclosure fragment"
            )
            return
        }
        permissionHandler.requestDeviceAdmin(requireActivity(), componentName)
    }

    companion object {
        private const val BUNDLE_KEY_SERVICE_NAME = "BUNDLE_KEY_SERVICE_NAME"
        private const val BUNDLE_KEY_DEVICE_ADMIN_RECEIVER = "BUNDLE_KEY_DEVICE_ADMIN_RECEIVER"
        /**
         * Null arguments are stored as null. A null service name makes step two report false, and
         * a null receiver makes step four report false and its request only log.
         */
        fun buildBundle(
            webProtectionServiceName: String?,
            deviceAdminReceiverName: ComponentName?,
            permissionFragmentCallback: String?
        ): Bundle {
            val bundle = Bundle()
            bundle.putString(BUNDLE_KEY_SERVICE_NAME, webProtectionServiceName)
            bundle.putParcelable(
                BUNDLE_KEY_DEVICE_ADMIN_RECEIVER,
                deviceAdminReceiverName
            )
            bundle.putString("permissionFragmentCallback", permissionFragmentCallback)
            return bundle
        }
    }
}
