/*
 * Provides the camera version of the single-permission screen. Texts come from string resources,
 * and the grant check asks PermissionChecker about Manifest.permission.CAMERA. A button click
 * either opens the app's permission settings or launches the system camera request, depending on a
 * stored denied flag. A grant from the system dialog closes the screen through
 * onPermissionGranted; a grant made in settings is picked up by the base class's onResume.
 */
package de.melteza.mobile.alib_permissions.view

import android.Manifest

import androidx.activity.result.contract.ActivityResultContracts

import de.melteza.mobile.alib_permissions.R
import de.melteza.mobile.alib_permissions.controller.helper.PermissionChecker
import de.melteza.mobile.alib_permissions.controller.helper.PermissionPreferences
import de.melteza.mobile.alib_permissions.controller.helper.PermissionRequester

class CameraDisclosureFragment : BaseSinglePermissionFragment() {

    override val disclosureIcon: Int by lazy { R.drawable.ic_qr_code_camera }
    /**
     * Lazy because requireContext throws before the fragment is attached; the base class first
     * reads these values in onCreateView.
     */
    override val titleText: String by lazy { requireContext().getString(R.string.camera_title) }
    override val permissionDescription: String by lazy { requireContext().getString(R.string.camera_description) }
    override val permissionInformation: String by lazy { "" }
    override val permissionButtonText: String by lazy { requireContext().getString(R.string.camera_button) }
    override fun isPermissionGranted(): Boolean {
            return PermissionChecker().isRuntimePermissionGranted(
                requireContext(), Manifest.permission.CAMERA
            )
        }

    private val permissionPreferences by lazy {
        PermissionPreferences(requireContext())
    }

    override val contentDescription: String by lazy {
        requireContext().getString(R.string.accessibility_camera_permission_content_description)
    }

    /**
     * Registered as a field initializer, because registerForActivityResult has to be called before
     * the fragment is created. A denial from the dialog is ignored here, so the screen stays open.
     */
    private val permissionRequester = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            onPermissionGranted()
        }
    }

    override fun requestPermission() {
        when {
            // Once the flag is stored, clicks skip the system dialog and open the app's permission
            // settings instead.
            permissionPreferences.isCameraPermissionDenied() -> {
                PermissionRequester().goToAppPermissionSettings(requireContext())
            }
            else -> {
                permissionRequester.launch(Manifest.permission.CAMERA)
                // Checked right after launch returns, which does not wait for the user's answer.
                // The flag is stored whenever the system currently says a rationale should be
                // shown for the camera permission.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    permissionPreferences.setCameraPermissionDenied(true)
                }
            }
        }
    }
}
