package de.melteza.webprotection

import de.melteza.webprotection.protection.service.WebProtectionService

class AccessibilityChecker {

    /**
     * Checks if the Accessibility Service for WebProtection is enabled in the device settings.
     * @return true if the service is enabled
     */
    fun isServiceEnabled(accessibilityInformation: AccessibilityInformation): Boolean {
        // Matched as "package/fully.qualified.ServiceClass", the component form the secure setting
        // stores.
        val target = accessibilityInformation.packageName + "/" + WebProtectionService::class.java.name
        val accessibilityServicesString = accessibilityInformation.accessibilityServices
        // A null setting, meaning no service was ever enabled, counts as disabled. This is a
        // substring test on the raw colon-separated list.
        return accessibilityServicesString?.contains(target) == true
    }
}
