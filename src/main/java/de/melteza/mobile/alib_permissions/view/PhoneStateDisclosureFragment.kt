package de.melteza.mobile.alib_permissions.view

import android.Manifest
import androidx.activity.result.contract.ActivityResultContracts
import de.melteza.mobile.alib_permissions.R
import de.melteza.mobile.alib_permissions.controller.helper.PermissionChecker
import de.melteza.mobile.alib_permissions.controller.helper.PermissionPreferences
import de.melteza.mobile.alib_permissions.controller.helper.PermissionRequester

/**
 * This class is responsible for showing the Phone State permission request and permission disclosure for it.
 * The user can click on the "grant permission" button to switch to the phone state permission.
 */
class PhoneStateDisclosureFragment : BaseSinglePermissionFragment() {

    /**
     * Resolved on first access, so it is read only when the base fragment asks for it.
     */
    override val disclosureIcon: Int by lazy {
        R.drawable.ic_sim_card
    }

    override val titleText: String by lazy {
        getString(R.string.phone_state_title)
    }

    override val contentDescription: String by lazy {
        getString(R.string.accessibility_phone_state_permission_content_description)
    }

    override val permissionDescription: String by lazy {
        getString(R.string.phone_state_description)
    }

    /**
     * Empty: this disclosure shows no extra information text.
     */
    override val permissionInformation: String by lazy {
        ""
    }

    override val permissionButtonText: String by lazy {
        getString(R.string.phone_state_button)
    }

    /**
     * shared preferences to save user decision to the permission
     */
    private val permissionPreferences by lazy {
        // Lazy because requireContext() throws until the fragment is attached.
        PermissionPreferences(requireContext())
    }

    /**
     * Register for permission callback
     * - if permission is granted: notify via onPermissionGranted
     */
    private val permissionRequester =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                // A refusal does nothing here; the denial is tracked through the rationale check
                // in requestPermission.
                onPermissionGranted()
            }
        }


    /**
     * Check permissions and request permission if necessary.
     * If the user denied the permission before, redirect to the app info page
     */
    override fun requestPermission() {
        // After a stored denial the system dialog is skipped and the app permission settings page
        // opens instead.
        if (permissionPreferences.isPhoneStatePermissionDenied()) {
            // permission denied, go to app permission settings
            val permissionRequester = PermissionRequester()
            permissionRequester.goToAppPermissionSettings(requireContext())
        } else {
            // launch native permission dialog
            permissionRequester.launch(Manifest.permission.READ_PHONE_STATE)

            // Checked right after launching, before the result arrives; true means an earlier
            // refusal happened, so the flag is stored and the next tap goes to settings.
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                permissionPreferences.setPhoneStatePermissionDenied(true)
            }
        }
    }

    /**
     * Check whether the permission is granted
     */
    override fun isPermissionGranted() = PermissionChecker().isRuntimePermissionGranted(
        context = requireContext(),
        permission = Manifest.permission.READ_PHONE_STATE
    )
}
