package de.melteza.mobilesecurity.permission.featurepermissions;

import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Describes which permissions a feature needs and how they are requested.
 */
public interface FeaturePermissions {
    /**
     * When true, only getSettingsPermission is used and the runtime permissions are ignored.
     */
    boolean isOnlySettingsPermission();

    /**
     * Android and Third Party Runtime permissions which are required for the called action.
     */
    String[] getRuntimePermissions();

    /**
     * This is used to show a Dialog with split required permissions which are required for the called action.
     */
    boolean handleRuntimePermissionsGrouped();

    /**
     * Whether the rationale is shown before the runtime permissions are requested.
     */
    boolean showRationalBeforeRuntime();

    /**
     * Identifies the feature independently of its request code.
     */
    FeaturePermissionType getType();

    /**
     * Used for onActivityResult
     */
    @Deprecated
    int getRequestCode();

    /**
     * Settings permission requested from Android 11 on; empty if none is needed.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    String getSettingsPermission();

}
