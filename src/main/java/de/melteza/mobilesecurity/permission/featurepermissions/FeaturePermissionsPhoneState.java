/*
 * Describes the phone state feature: the READ_PHONE_STATE runtime permission alone, with no
 * settings permission, no grouping and no prior rationale.
 */
package de.melteza.mobilesecurity.permission.featurepermissions;

import android.Manifest;

public class FeaturePermissionsPhoneState implements FeaturePermissions {


    @Override
    public boolean isOnlySettingsPermission() {
        return false;
    }

    @Override
    public String[] getRuntimePermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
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
        return FeaturePermissionType.PHONE_STATE;
    }

    @Override
    public int getRequestCode() {
        // Request code 108 is handed back to the PermissionCallback when PermissionRequester
        // finishes the request.
        return 108;
    }

    @Override
    public String getSettingsPermission() {
        return "";
    }
}
