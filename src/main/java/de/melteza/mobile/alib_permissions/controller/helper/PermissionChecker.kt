package de.melteza.mobile.alib_permissions.controller.helper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment

import androidx.core.content.ContextCompat

class PermissionChecker {
    /**
     * Checks that the given runtime permission is granted
     *
     * @param context Needed for the permission check
     * @param permission manifest permission String eg: android.permission.WRITE_EXTERNAL_STORAGE
     *
     * @return Boolean value that represents whether permission is granted or not
     */
    fun isRuntimePermissionGranted(context: Context, permission: String): Boolean {
        // Any value other than PERMISSION_GRANTED, including a permission the manifest never
        // declares, yields false.
        return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
    }


    /**
     * Checks that all FileAccess is granted.
     * To determine if a permission is granted at runtime, call the ContextCompat.checkSelfPermission()
     * This method shows us if a PERMISSION is granted.
     *
     * @return Boolean value that represents whether permission is granted or not
     */
    fun isAllFileAccessPermissionGranted(context: Context): Boolean {
        // From Android 11 on, all file access is a special app access, not a runtime permission.
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11
            Environment.isExternalStorageManager()
        } else {
            // Below Android 11 the write external storage permission stands in for all file access
            isRuntimePermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    fun isBackgroundLocationPermissionGranted(context: Context): Boolean {
        // Background location became a separate permission in Android 10, so earlier versions
        // treat it as granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isRuntimePermissionGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            true // nothing to check below Android 10
        }
    }
}
