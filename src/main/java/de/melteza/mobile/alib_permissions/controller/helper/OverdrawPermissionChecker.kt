package de.melteza.mobile.alib_permissions.controller.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.activity.result.ActivityResultLauncher

class OverdrawPermissionChecker(private val context: Context) {

    /**
     * Use this function to call the activityResultLauncher to start the system prompt to grant Overdraw permission
     *
     * @param activityResultLauncher Coming from registerForActivityResult() of Activity or Fragment
     */
    fun requestOverdrawPermission(activityResultLauncher: ActivityResultLauncher<Intent>) {
        // The package URI opens the overlay settings page for this app instead of the global list.
        activityResultLauncher.launch(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName)))
    }

    /**
     * Checks the OverDrawPermission and returns the result
     *
     * @return Boolean value that represents whether permission is granted or not
     */
    fun isOverDrawPermissionGranted(): Boolean {
        // Reports the live system state, so call it again after the settings screen returns rather
        // than caching the result.
        return Settings.canDrawOverlays(context)
    }
}
