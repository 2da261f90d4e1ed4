/*
 * Describes the scan feature, whose storage permission depends on the SDK level: below Android 11
 * (R) it asks for WRITE_EXTERNAL_STORAGE at runtime, and from R on only for all-files access
 * through a settings screen.
 */
package de.melteza.mobilesecurity.permission.featurepermissions;

import android.Manifest;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

public class FeaturePermissionsScan implements FeaturePermissions {

    @Override
    public boolean isOnlySettingsPermission() {
        // True from R on, so PermissionRequester skips the runtime permissions and checks
        // getSettingsPermission through Environment.isExternalStorageManager.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    @Override
    public String[] getRuntimePermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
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
        return FeaturePermissionType.SCAN;
    }

    @Override
    public int getRequestCode() {
        // PermissionChecker.isPermissionGrantedOnActivityResult checks all-files access again when
        // a result with code 101 comes back cancelled on R or later.
        return 101;
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    @Override
    public String getSettingsPermission() {
        return Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION;
    }
}
