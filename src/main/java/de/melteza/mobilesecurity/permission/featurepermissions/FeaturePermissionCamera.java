/*
 * Describes the camera feature's permission needs: the single CAMERA runtime permission, no
 * settings permission, no grouped dialog and no rationale first, so PermissionRequester takes its
 * runtime branch.
 */
package de.melteza.mobilesecurity.permission.featurepermissions;

import android.Manifest;

public class FeaturePermissionCamera implements FeaturePermissions {

    @Override
    public boolean isOnlySettingsPermission() {
        return false;
    }

    @Override
    public String[] getRuntimePermissions() {
        return new String[]{Manifest.permission.CAMERA};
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
        return FeaturePermissionType.CAMERA;
    }

    @Override
    public int getRequestCode() {
        // Request code 110 identifies this feature in the result callback and differs from the
        // other feature classes' codes.
        return 110;
    }

    @Override
    public String getSettingsPermission() {
        return "";
    }
}
