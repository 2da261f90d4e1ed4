package de.melteza.mobile.alib_permissions.view

import android.Manifest
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import de.melteza.mobile.alib_permissions.R
import de.melteza.mobile.alib_permissions.controller.helper.PermissionChecker
import de.melteza.mobile.alib_permissions.controller.helper.PermissionPreferences
import de.melteza.mobile.alib_permissions.controller.helper.PermissionRequester

/**
 * In this fragment the notifications permission has to be granted.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
class NotificationDisclosureFragment : BaseSinglePermissionFragment() {

    /**
     * Resolved on first access, so it is read only when the base fragment asks for it.
     */
    override val disclosureIcon: Int by lazy {
        R.drawable.ic_notification_image
    }

    override val titleText: String by lazy {
        getString(R.string.notification_title)
    }

    override val contentDescription: String by lazy {
        getString(R.string.accessibility_notification_permission_content_description)
    }

    override val permissionDescription: String by lazy {
        getString(R.string.notification_description)
    }

    /**
     * Empty: this disclosure shows no extra information text.
     */
    override val permissionInformation: String by lazy {
        ""
    }

    override val permissionButtonText: String by lazy {
        getString(R.string.notification_button)
    }

    /**
     * shared preferences to save user decision to the permission
     */
    private val permissionPreferences by lazy {
        // Lazy because requireContext() throws until the fragment is attached; first use must come
        // after that.
        PermissionPreferences(requireContext())
    }

    /**
     * Register for permission callback
     * - if permission is granted: notify via onPermissionGranted
     */
    // this fragment is only used on sdk >= 33, which lint cannot verify here
    @Suppress("NewApi")
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
            if (isGranted) {
                // permission granted
                onPermissionGranted()
            }
    }

    override fun requestPermission() {
        // Once the denial flag is stored, the system dialog is never shown again from here; the
        // user is sent to the app's permission settings instead.
        if (permissionPreferences.isNotificationPermissionDenied()) {
            // permission denied, go to app permission settings
            PermissionRequester().goToAppPermissionSettings(requireContext())
        } else {
            // launch native permission dialog
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            // Runs right after launch returns, before the user answers, so it reflects the state
            // from any earlier refusal. True means the user refused once before, which marks the
            // permission as denied for the next tap.
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                permissionPreferences.setNotificationPermissionDenied(true)
            }
        }
    }

    /**
     * Check whether the permission is granted
     */
    override fun isPermissionGranted() = PermissionChecker().isRuntimePermissionGranted(
        context = requireContext(),
        permission = Manifest.permission.POST_NOTIFICATIONS
    )
}
