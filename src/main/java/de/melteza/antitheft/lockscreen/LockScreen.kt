package de.melteza.antitheft.lockscreen

import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.Context

/**
 * Locks the device through the device admin of [AntiTheftDeviceAdminReceiver].
 */
class LockScreen {

    /**
     * Locks the screen at once; without an active device admin nothing happens.
     */
    fun lockDevice(context: Context) {
        val devicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // lockNow throws SecurityException for a caller that is not an active admin; this check
        // turns that into a silent no-op.
        if (devicePolicyManager.isAdminActive(AntiTheftDeviceAdminReceiver.getComponentName(context))) {
            devicePolicyManager.lockNow()
        }
    }

    companion object {
        /**
         * True when the device has a secure lock screen (PIN, pattern or password).
         */
        fun isDeviceLockScreenSecure(context: Context): Boolean =
            (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceSecure
    }
}
