package de.melteza.mobile.alib_permissions.view

import android.Manifest
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.snackbar.Snackbar
import de.melteza.mobile.alib_permissions.R
import de.melteza.mobile.alib_permissions.controller.helper.PermissionChecker
import de.melteza.mobile.alib_permissions.controller.helper.PermissionPreferences
import de.melteza.mobile.alib_permissions.controller.helper.PermissionRequester

/**
 * Uses the runtime storage permission flow; a stored earlier refusal sends the user to the app
 * settings instead.
 */
class WriteStorageDisclosureFragment : BaseSinglePermissionFragment() {

    override val disclosureIcon: Int by lazy {
        R.drawable.ic_folder
    }

    override val titleText: String by lazy {
        getString(R.string.all_file_access_title)
    }

    override val contentDescription: String by lazy {
        getString(R.string.accessibility_file_access_content_description)
    }

    override val permissionDescription: String by lazy {
        getString(R.string.all_file_access_description)
    }

    /**
     * Empty: this disclosure shows no extra information text.
     */
    override val permissionInformation: String by lazy {
        ""
    }

    override val permissionButtonText: String by lazy {
        getString(R.string.write_storage_button)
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
     * - else show a snackbar informing that the permission was denied
     */
    private val permissionRequester =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                onPermissionGranted()
            } else {
                // requireView() throws if the result arrives while the fragment has no view.
                Snackbar.make(
                    requireView(),
                    getString(R.string.permission_write_storage_denied_snackbar),
                    Snackbar.LENGTH_LONG
                ).show()
            }
        }

    /**
     * Check permissions and request permission if necessary.
     * If the user denied the permission before, redirect to the app info page
     */
    override fun requestPermission() {
        // After a stored denial the system dialog is skipped and the app permission settings page
        // opens instead.
        if (permissionPreferences.isWriteStoragePermissionDenied()) {
            // permission denied, go to app permission settings
            val permissionRequester = PermissionRequester()
            permissionRequester.goToAppPermissionSettings(requireContext())
        } else {
            // launch native permission dialog
            permissionRequester.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)

            // Evaluated before the dialog result arrives; true means the user refused earlier, so
            // the next request goes to settings.
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionPreferences.setWriteStoragePermissionDenied(true)
            }
        }
    }

    /**
     * Check whether the permission is granted
     */
    override fun isPermissionGranted() = PermissionChecker().isRuntimePermissionGranted(
        context = requireContext(),
        permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}
