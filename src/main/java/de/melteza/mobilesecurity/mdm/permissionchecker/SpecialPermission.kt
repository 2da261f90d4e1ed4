/*
 * Lists the non-runtime permissions that the checker tests by their own means; each carries the
 * name string reported when it is missing.
 */
package de.melteza.mobilesecurity.mdm.permissionchecker

enum class SpecialPermission(val permissionName: String) {
    OVERDRAW("android.permission.SYSTEM_ALERT_WINDOW"),
    USAGE_STATISTICS("android.permission.PACKAGE_USAGE_STATS"),
    ALL_FILE_ACCESS("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"),
    DEVICE_ADMIN("Device Admin"),
    ACCESSIBILITY_SERVICE("Accessibility Service"),
    BATTERY_OPTIMISATION("Battery Optimisation")
}
