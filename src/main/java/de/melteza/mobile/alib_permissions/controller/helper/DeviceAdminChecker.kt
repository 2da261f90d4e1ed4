package de.melteza.mobile.alib_permissions.controller.helper

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Holds no state. Each call names the admin component, which has to be a device admin receiver of
 * this app.
 */
class DeviceAdminChecker {

    /**
     * Opens the system prompt that makes [componentName] a device administrator
     */
    fun requestDeviceAdminPermissions(activity: Activity, componentName: ComponentName) {
        val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName)
        // This only opens the prompt. Whether the user accepted shows up later through
        // isDeviceAdminPermissionGranted.
        activity.startActivity(intent)
    }

    fun isDeviceAdminPermissionGranted(context: Context, componentName: ComponentName): Boolean {
        val devicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        return devicePolicyManager.isAdminActive(componentName)
    }

    fun removeDeviceAdminPermissions(context: Context, componentName: ComponentName) {
        val devicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // The platform throws a SecurityException if the component does not belong to the calling
        // app.
        devicePolicyManager.removeActiveAdmin(componentName)
    }
}
