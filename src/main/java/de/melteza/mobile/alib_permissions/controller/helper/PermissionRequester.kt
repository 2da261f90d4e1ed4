package de.melteza.mobile.alib_permissions.controller.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.activity.result.ActivityResultLauncher

class PermissionRequester {

    /**
     * Opens this app's page in the system settings, where a permission refused for good can
     * still be granted
     */
    fun goToAppPermissionSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        // NEW_TASK is needed because the context may not be an Activity. Starting an activity from
        // a non-activity context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Starts the system prompt that leaves this app out of battery optimisation
     */
    fun requestBatteryOptimisation(context: Context, activityResultLauncher: ActivityResultLauncher<Intent>) {
        // The launcher has to be registered before its owner is started. The result arrives
        // through the launcher's callback.
        activityResultLauncher.launch(BatteryOptimisationChecker(context).getBatteryOptimisationIntent())
    }
}
