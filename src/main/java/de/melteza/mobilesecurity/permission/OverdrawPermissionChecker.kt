package de.melteza.mobilesecurity.permission

import android.content.Context
import android.provider.Settings

/**
 * This component provides the ability to decide whether overdraw permission has been granted or not.
 */
class OverdrawPermissionChecker(private val context: Context) {
    /**
     * Decide whether overdraw permission has been granted or not.
     * @return true if permission granted, false otherwise
     */
    fun isOverdrawPermissionGranted(): Boolean = Settings.canDrawOverlays(context)
}
