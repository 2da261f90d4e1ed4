/*
 * Calls that a package-change receiver exposes for binding a service class and handling permission
 * checks.
 */
package de.melteza.mobilesecurity.scan.oninstall;

import de.melteza.mobilesecurity.permission.featurepermissions.FeaturePermissions;

public interface IPackageModifiedBroadcastReceiver {

    void bindService(final Class<?> target);

    void permissionNotGranted();

    void checkPermissions(FeaturePermissions featurePermissionPreferences);
}
