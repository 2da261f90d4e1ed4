/*
 * Wraps the platform DevicePolicyManager for the anti-theft device admin, whose ComponentName
 * every method gets from AntiTheftDeviceAdminReceiver. One method opens the system screen that
 * asks the user to activate that admin, one reports whether it is active, and one deactivates it.
 */
package de.melteza.antitheft.lockscreen.deviceadmin

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import de.melteza.mobilesecurity2.R
import de.melteza.antitheft.lockscreen.AntiTheftDeviceAdminReceiver
import de.melteza.antitheft.preferences.AntiTheftPreferences

class DeviceAdminHandler {

    fun requestDeviceAdminPermissions(activity: FragmentActivity) {
        val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
        val antiTheftPreferences = AntiTheftPreferences(activity.applicationContext)
        // The system screen activates the admin named here, and the check and removal below use
        // the same getComponentName call, so all three act on one admin.
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, AntiTheftDeviceAdminReceiver.getComponentName(activity))
        val explanation = activity.getString(R.string.device_admin_permission_text)
        // The stored app name is put into the explanation text through String.format before the
        // system screen shows it.
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, String.format(explanation, antiTheftPreferences.getAppName()))
        activity.startActivity(intent)
    }

    fun isDeviceAdminPermissionGranted(context: Context): Boolean {
        val devicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        return devicePolicyManager.isAdminActive(AntiTheftDeviceAdminReceiver.getComponentName(context))
    }

    fun removeDeviceAdminPermissions(context: Context) {
        val devicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val componentName = AntiTheftDeviceAdminReceiver.getComponentName(context)

        // Removal is only attempted while the admin is active, so calling this on an inactive
        // admin does nothing.
        if (devicePolicyManager.isAdminActive(componentName)) {
            devicePolicyManager.removeActiveAdmin(componentName)
        }
    }

}
