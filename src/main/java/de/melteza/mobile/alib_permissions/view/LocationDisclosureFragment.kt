/*
 * Shows a two-step location disclosure: precise location first, then background location, with
 * requirePermissionOrder set to true for the base fragment. Each step checks its permission
 * through PermissionChecker. Each request starts the system permission dialog through a launcher
 * whose callback calls checkPermissionGranted. When the user has already refused, a denial flag
 * stored in PermissionPreferences sends later taps to the app settings page instead.
 */
package de.melteza.mobile.alib_permissions.view

import android.Manifest
import android.annotation.SuppressLint
import androidx.activity.result.contract.ActivityResultContracts
import de.melteza.mobile.alib_permissions.R
import de.melteza.mobile.alib_permissions.controller.helper.PermissionChecker
import de.melteza.mobile.alib_permissions.controller.helper.PermissionPreferences
import de.melteza.mobile.alib_permissions.controller.helper.PermissionRequester

class LocationDisclosureFragment : BaseDoublePermissionFragment(requirePermissionOrder = true) {

    private var permissionChecker = PermissionChecker()
    /**
     * Lazy because requireContext is only valid after the fragment is attached.
     */
    private val permissionPreferences by lazy { PermissionPreferences(requireContext()) }

    override val contentDescription: String by lazy {
        getString(R.string.accessibility_location_permission_content_description)
    }
    override val disclosureIcon: Int by lazy {
        R.drawable.ic_pin_drop
    }

    /**
     * Both launchers are registered at construction, as result registration requires. The granted
     * map passed to the callback is ignored, and the state is read again instead.
     */
    private var requestLocationPermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            checkPermissionGranted()
        }
    private var requestLocationBackgroundPermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { checkPermissionGranted() }

    override val titleText: String by lazy {
        getString(R.string.location_title)
    }
    override val firstPermissionDescription: String by lazy {
        getString(R.string.location_description)
    }
    override val secondPermissionDescription: String by lazy {
        getString(R.string.location_background_description)
    }

    override val firstPermissionButtonText: String by lazy {
        getString(R.string.location_fine_button)
    }

    override val secondPermissionButtonText: String by lazy {
        getString(R.string.location_background_button)
    }

    /**
     * Only ACCESS_FINE_LOCATION decides this step, even though the request asks for both fine and
     * coarse location.
     */
    override fun isFirstPermissionGranted(): Boolean {
        return permissionChecker.isRuntimePermissionGranted(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    override fun isSecondPermissionGranted(): Boolean {
        // The background-location check is delegated to PermissionChecker, which receives only the
        // context.
        return permissionChecker.isBackgroundLocationPermissionGranted(requireContext())
    }

    override fun requestFirstPermission() {
        // After a recorded denial, the system dialog is skipped and the app permission settings
        // page opens.
        if (permissionPreferences.isFineCoarseLocationPermissionDenied()) {
            PermissionRequester().goToAppPermissionSettings(requireContext())
        } else {
            requestLocationPermissionsLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
            // These are read right after launch, before the dialog answers, so they reflect the
            // state left by earlier requests.
            val showFineRationale =
                shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
            val showCoarseRationale =
                shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
            // Both rationales must be true to set the flag; if either is false, later taps keep
            // opening the dialog.
            if (showFineRationale && showCoarseRationale) {
                permissionPreferences.setFineCoarseLocationPermissionDenied(true)
            }
        }
    }

    /**
     * Suppresses the lint warning about using ACCESS_BACKGROUND_LOCATION, a constant from a newer
     * API level.
     */
    @SuppressLint("InlinedApi")
    override fun requestSecondPermission() {
        if (permissionPreferences.isBackgroundLocationPermissionDenied()) {
            PermissionRequester().goToAppPermissionSettings(requireContext())
        } else {
            requestLocationBackgroundPermissionsLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            val showRationale =
                shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            // A true rationale records the denial, so the next call takes the settings branch
            // above.
            if (showRationale) permissionPreferences.setBackgroundLocationPermissionDenied(true)
        }
    }
}
