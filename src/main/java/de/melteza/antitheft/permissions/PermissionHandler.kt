/*
 * Checks runtime permission state for the anti-theft location and phone features, records which
 * location feature was enabled, and reacts to a denied request. Both checks go through one private
 * ContextCompat lookup. On a denial, the first requested permission decides between a rationale
 * dialog and a permanently-denied dialog. openSettings sends the user to this app's system
 * settings page.
 */
package de.melteza.antitheft.permissions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import de.melteza.antitheft.permissions.view.dialog.PermissionDeniedPermanentlyDialog
import de.melteza.antitheft.permissions.view.dialog.PermissionRationalDialog
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.antitheft.view.FeatureType
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

class PermissionHandler {

    fun isLocationPermissionGranted(context: Context): Boolean {
        // From Android Q on, background location is a separate permission. Location then counts as
        // granted only when fine, coarse and background are all held; below Q, fine and coarse are
        // enough.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            (isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    && isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && isPermissionGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION))
        } else {
            isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    && isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
    }

    fun isPhonePermissionGranted(context: Context): Boolean {
        return isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)
    }

    private fun isPermissionGranted(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
                context,
                permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun setLocationPreferences(antiTheftPreferences: AntiTheftPreferences, featureType: FeatureType) {
        // Flags are only turned on here, never off. Feature types other than these two leave
        // preferences unchanged.
        when (featureType) {
            FeatureType.REMOTE_LOCATE -> antiTheftPreferences.setRemoteLocationAllowed(true)
            FeatureType.LOW_BATTERY -> antiTheftPreferences.setBatteryLocationActivated(true)
            else -> {
                // nothing
            }
        }
    }

    fun handleOnPermissionDenied(
            activity: FragmentActivity,
            permissionRationaleDialog: PermissionRationalDialog?,
            permissionDeniedPermanentlyDialog: PermissionDeniedPermanentlyDialog,
            permissions: List<String>,
            permissionRequestType: PermissionType?
    ) {
        // Nothing is shown when no permissions are passed or the request type is null; the type is
        // used only for this check.
        if (permissions.isNotEmpty() && permissionRequestType != null) {
            // Only the first permission's rationale flag is consulted: for fine plus coarse
            // location, fine alone decides. If the rationale dialog is null, a true result shows
            // nothing.
            val shouldShowRationale = activity.shouldShowRequestPermissionRationale(permissions[0])

            if (shouldShowRationale) {
                permissionRationaleDialog?.show()
            } else {
                permissionDeniedPermanentlyDialog.show()
            }
        }
    }

    fun openSettings(activity: FragmentActivity) {
        // The package URI selects this app's details page, and NEW_TASK opens it in its own task.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri

        activity.startActivity(intent)

        Log.debug(Flow.PERMISSIONS, this.javaClass, "Settings intent was fired")
    }
}
