package de.melteza.mobile.alib_permissions.controller.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

/**
 * Looks at and asks for the battery optimisation exemption of the app that owns the given context.
 */
class BatteryOptimisationChecker(private val context: Context) {

    /**
     * @return true when the system leaves this app out of battery optimisation
     */
    fun isBatteryOptimisationIgnored(): Boolean {
        // The check is made for this app's own package name.
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    /**
     * @return the system prompt that asks to leave this app out of battery optimisation
     */
    @SuppressLint("BatteryLife")
    fun getBatteryOptimisationIntent(): Intent {
        // The data URI must be "package:" plus this app's package name, so that the prompt is
        // about this app.
        return Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.packageName))
    }
}
