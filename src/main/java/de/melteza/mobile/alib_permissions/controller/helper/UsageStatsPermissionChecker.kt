package de.melteza.mobile.alib_permissions.controller.helper

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings

import androidx.activity.result.ActivityResultLauncher

class UsageStatsPermissionChecker {
    /**
     * Checks that usageStatistic permission is granted
     *
     * @param context needed to get AppOps system service
     *
     * @return Boolean value that represents whether permission is granted or not
     */
    @Suppress("DEPRECATION")
    fun isUsageStatisticsPermissionGranted(context: Context): Boolean {
        val appOps: AppOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // From Android 10 on the unsafe variant is used; the plain one is deprecated there.
        val mode: Int = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        } else {
            appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        }
        // MODE_DEFAULT means the app op leaves the decision to the permission, so the
        // PACKAGE_USAGE_STATS grant is checked instead. Every other mode, such as ignored or
        // errored, ends up false.
        return (mode == AppOpsManager.MODE_ALLOWED || if (mode == AppOpsManager.MODE_DEFAULT) {
            context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
        } else {
            mode == AppOpsManager.MODE_ALLOWED
        })
    }

    /**
     * Use this function to call the activityResultLauncher to start the system prompt to grant usageStatistic permission
     *
     * @param activityResultLauncher Coming from registerForActivityResult() of Activity or Fragment
     */
    fun requestUsageStatisticPermission(activityResultLauncher: ActivityResultLauncher<Intent>) {
        // The system offers no dialog for usage access, so this opens the settings list and the
        // user must toggle the app there.
        activityResultLauncher.launch(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
    }
}
