/*
 * Describes the background location feature: the one runtime permission
 * ACCESS_BACKGROUND_LOCATION, with no settings permission, no grouping and no prior rationale.
 */
package de.melteza.mobilesecurity.permission.featurepermissions;

import android.Manifest;
import android.os.Build;

public class FeaturePermissionsBackgroundLocation implements FeaturePermissions {

    @Override
    public boolean isOnlySettingsPermission() {
        return false;
    }

    @Override
    public String[] getRuntimePermissions() {
        // Below Android 10 (Q) the permission does not exist and an empty array is returned;
        // PermissionChecker then finds nothing missing, so PermissionRequester reports the request
        // as granted with code 109 right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        else {
            return new String[0];
        }
    }

    @Override
    public boolean handleRuntimePermissionsGrouped() {
        return false;
    }

    @Override
    public boolean showRationalBeforeRuntime() {
        return false;
    }

    @Override
    public FeaturePermissionType getType() {
        return FeaturePermissionType.BACKGROUND_LOCATION;
    }

    @Override
    public int getRequestCode() {
        return 109;
    }

    @Override
    public String getSettingsPermission() {
        return "";
    }
}
