/*
 * Connects the device-admin and lock-screen switches on an activity to the system. It also mirrors
 * the real device state back into those switches and into AntiTheftPreferences. Call
 * addCheckListener once the views exist, and call updateLockScreenState to refresh. Listeners act
 * only on user-driven changes, so the refresh can set switches without triggering admin requests
 * or removal.
 */
package de.melteza.antitheft.lockscreen.view

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.google.android.material.switchmaterial.SwitchMaterial
import de.melteza.antitheft.R
import de.melteza.antitheft.databinding.CardViewLockScreenBinding
import de.melteza.antitheft.lockscreen.AntiTheftDeviceAdminReceiver
import de.melteza.antitheft.lockscreen.LockScreen
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

class LockScreenCardView {
    fun addCheckListener(activity: FragmentActivity, onAdminPermissionRemoved: () -> Unit) {
        val permissionHandler = PermissionHandler()
        val compName = AntiTheftDeviceAdminReceiver.getComponentName(activity.applicationContext)

        // Safe-call lookup, so a layout without this switch silently gets no listener, whereas the
        // lock-screen switch below throws if missing.
        activity.findViewById<SwitchMaterial>(R.id.switch_device_admin)
            ?.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed || buttonView.isAccessibilityFocused) {
                    if (isChecked && !permissionHandler.isDeviceAdminEnabled(
                            activity.applicationContext,
                            compName
                        )
                    ) {
                        permissionHandler.requestDeviceAdmin(activity, compName)
                    } else {
                        permissionHandler.removeDeviceAdmin(activity.applicationContext, compName)
                        onAdminPermissionRemoved()
                    }
                }
            }

        // The checked value is ignored: any press opens the system password setup, and the switch
        // is only corrected by a later updateLockScreenState.
        activity.findViewById<SwitchMaterial>(R.id.switch_lock_screen)!!
            .setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    setupLockScreen(activity)
                }
            }
    }

    /**
     * With a null context or binding, the call logs an error and returns before touching the
     * switches or the preferences.
     */
    fun updateLockScreenState(context: Context?, binding: CardViewLockScreenBinding?) {
        if (context == null) {
            Log.error(
                Flow.ANTI_THEFT,
                LockScreenCardView::class.java,
                "Context for updateLockScreenState is null"
            )
            return
        }
        if (binding == null) {
            Log.error(
                Flow.ANTI_THEFT,
                LockScreenCardView::class.java,
                "binding for updateLockScreenState is null"
            )
            return
        }
        val antiTheftPreferences = AntiTheftPreferences(context)
        val deviceLockScreenEnabled = LockScreen.isDeviceLockScreenSecure(context)
        val deviceAdminGranted =
            PermissionHandler().isDeviceAdminEnabled(
                context,
                AntiTheftDeviceAdminReceiver.getComponentName(
                    context
                )
            )
        // These assignments fire the listeners, but their press guard makes them no-ops.
        binding.switchLockScreen.isChecked = deviceLockScreenEnabled
        binding.switchDeviceAdmin.isChecked = deviceAdminGranted
        antiTheftPreferences.setDeviceLockScreenEnabled(deviceLockScreenEnabled)
        antiTheftPreferences.setDeviceAdminGranted(deviceAdminGranted)
    }

    private fun setupLockScreen(activity: FragmentActivity) {
        val lockScreenIntent = Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD)
        // NEW_TASK launches the system password screen in its own task.
        lockScreenIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(lockScreenIntent)
    }
}
