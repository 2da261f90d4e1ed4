/*
 * Stores, for each permission, whether the user has denied it, as booleans in the app's default
 * SharedPreferences under keys read from string resources. Each permission has a getter and setter
 * pair that use the same key, so a value stored by a setter is what the matching getter later
 * returns.
 */
package de.melteza.mobile.alib_permissions.controller.helper

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import de.melteza.mobile.alib_permissions.R

/**
 * Because the store is the default shared preferences file, these keys share a namespace with any
 * other preferences the app keeps there.
 */
class PermissionPreferences(private val context: Context) {

    // Contains the permission settings for all permissions
    private val permissionPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Defaults to false, so a permission never recorded counts as not denied; the same default
     * applies to every getter here.
     */
    fun isNotificationPermissionDenied(): Boolean {
        return permissionPreferences.getBoolean(context.getString(R.string.preference_is_notification_permission_denied), false)
    }

    fun setNotificationPermissionDenied(denied: Boolean) {
        // apply writes to disk asynchronously, but the new value is visible right away to reads
        // from this preferences object.
        permissionPreferences.edit().putBoolean(context.getString(R.string.preference_is_notification_permission_denied), denied).apply()
    }

    fun isCameraPermissionDenied(): Boolean {
        return permissionPreferences.getBoolean(context.getString(R.string.preference_is_camera_permission_denied), false)
    }

    fun setCameraPermissionDenied(denied: Boolean) {
        permissionPreferences.edit().putBoolean(context.getString(R.string.preference_is_camera_permission_denied), denied).apply()
    }

    fun isPhoneStatePermissionDenied(): Boolean {
        return permissionPreferences.getBoolean(context.getString(R.string.preference_is_phone_state_permission_denied), false)
    }

    fun setPhoneStatePermissionDenied(denied: Boolean) {
        permissionPreferences.edit().putBoolean(context.getString(R.string.preference_is_phone_state_permission_denied), denied).apply()
    }

    fun isWriteStoragePermissionDenied(): Boolean {
        return permissionPreferences.getBoolean(context.getString(R.string.preference_is_write_storage_permission_denied), false)
    }

    fun setWriteStoragePermissionDenied(denied: Boolean) {
        permissionPreferences.edit().putBoolean(context.getString(R.string.preference_is_write_storage_permission_denied), denied).apply()
    }

    /**
     * A single flag covers fine and coarse location together; background location has its own key
     * below.
     */
    fun isFineCoarseLocationPermissionDenied(): Boolean {
        return permissionPreferences.getBoolean(context.getString(R.string.preference_is_fine_coarse_location_permission_denied), false)
    }

    fun setFineCoarseLocationPermissionDenied(denied: Boolean) {
        permissionPreferences.edit().putBoolean(context.getString(R.string.preference_is_fine_coarse_location_permission_denied), denied).apply()
    }

    fun isBackgroundLocationPermissionDenied(): Boolean {
        return permissionPreferences.getBoolean(context.getString(R.string.preference_is_background_location_permission_denied), false)
    }

    fun setBackgroundLocationPermissionDenied(denied: Boolean) {
        permissionPreferences.edit().putBoolean(context.getString(R.string.preference_is_background_location_permission_denied), denied).apply()
    }
}
