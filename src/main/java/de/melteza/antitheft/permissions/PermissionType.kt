/*
 * Lists the permission sets the app requests, each paired with a numeric request code; ofInt maps
 * a code back to its entry. Location comes in foreground, background and full variants for the
 * low-battery and remote-locate features.
 */
package de.melteza.antitheft.permissions

import android.Manifest

enum class PermissionType(
        val requestCode: Int,
        val permissions: Array<String>
) {
    /**
     * The foreground entries hold identical arrays and differ only by feature and code.
     */
    LOCATION_PERMISSION_FOREGROUND_LOW_BATTERY(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)),
    LOCATION_PERMISSION_FOREGROUND_REMOTE_LOCATE(2, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)),
    LOCATION_PERMISSION_BACKGROUND_LOW_BATTERY(3, arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)),
    LOCATION_PERMISSION_BACKGROUND_REMOTE_LOCATE(4, arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)),
    LOCATION_PERMISSION_FULL_LOW_BATTERY(5, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)),
    LOCATION_PERMISSION_FULL_REMOTE_LOCATE(6, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)),
    PHONE_STATE_PERMISSION(7, arrayOf(Manifest.permission.READ_PHONE_STATE)),
    CAMERA_PERMISSION(8, arrayOf(Manifest.permission.CAMERA));

    companion object {
        /**
         * Scans entries in declaration order and returns the first one whose code matches. For
         * example, 5 yields LOCATION_PERMISSION_FULL_LOW_BATTERY, and an unknown code such as 9
         * yields null.
         */
        fun ofInt(value: Int): PermissionType? {
            for(type in values()) {
                if (type.requestCode == value) {
                    return type
                }
            }
            return null
        }
    }
}
