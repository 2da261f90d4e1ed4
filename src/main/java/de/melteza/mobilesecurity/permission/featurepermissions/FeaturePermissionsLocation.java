/*
 * Describes the location feature: fine and coarse location as runtime permissions, shown as a
 * grouped request, with the rationale timing left to FlavorDecider.
 */
package de.melteza.mobilesecurity.permission.featurepermissions;

import android.Manifest;
import android.os.Build;

import de.melteza.mobilesecurity.flavor.FlavorDecider;

public class FeaturePermissionsLocation implements FeaturePermissions {


    @Override
    public boolean isOnlySettingsPermission() {
        return false;
    }

    @Override
    public String[] getRuntimePermissions() {
        // From Android 11 (R) on only fine and coarse are requested; only on Android 10 (Q) is
        // background location requested together with them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
            };
        } else {
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        }
    }

    @Override
    public boolean handleRuntimePermissionsGrouped() {
        // True asks for one dialog that lists the required permissions split up, as the interface
        // describes.
        return true;
    }

    @Override
    public boolean showRationalBeforeRuntime() {
        // Not fixed: whatever FlavorDecider.isBusiness returns for "download" decides whether the
        // rationale comes before the runtime request.
        return FlavorDecider.isBusiness("download");
    }

    @Override
    public FeaturePermissionType getType() {
        return FeaturePermissionType.LOCATION;
    }

    @Override
    public int getRequestCode() {
        return 107;
    }

    @Override
    public String getSettingsPermission() {
        return "";
    }
}
