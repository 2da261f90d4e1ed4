/*
 * Tells whether the app's own accessibility service is switched on in the system's secure
 * settings.
 */
package de.melteza.mobile.alib_permissions.controller.helper

import android.content.Context
import android.provider.Settings

class AccessibilityChecker {
    fun checkAccessibilityServiceActive(context: Context, serviceName: String): Boolean{
        val focusedService: String = context.packageName + "/" + serviceName
        val enabledServicesString : String? = Settings.Secure.getString(context.applicationContext.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
        // A null setting gives false; otherwise any substring match of package/name counts.
        return (enabledServicesString != null && enabledServicesString.contains(focusedService))
    }
}
