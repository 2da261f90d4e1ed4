package de.melteza.antitheft.lockscreen

import android.app.admin.DeviceAdminReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import de.melteza.antitheft.preferences.AntiTheftPreferences

/**
 * Device admin receiver of the anti-theft features (remote lock and wipe, SIM protection lock).
 * The stored admin flag follows the grants and revocations the system reports.
 */
class AntiTheftDeviceAdminReceiver : DeviceAdminReceiver() {

    override fun onEnabled(context: Context, intent: Intent) {
        // Called when the user grants device admin, so the stored flag matches the system state.
        AntiTheftPreferences(context).setDeviceAdminGranted(true)
    }

    override fun onDisabled(context: Context, intent: Intent) {
        // Called when admin is revoked; the flag is cleared so callers know lock and wipe no
        // longer work.
        AntiTheftPreferences(context).setDeviceAdminGranted(false)
    }

    companion object {
        @JvmStatic
        fun getComponentName(context: Context): ComponentName =
            ComponentName(context.applicationContext, AntiTheftDeviceAdminReceiver::class.java)
    }
}
