/*
 * Dependency-injection helper with two static setters that write the scan preferences and the
 * permission handler into a SubSettingsPeriodicScanFragment. Each call overwrites the previous
 * field value.
 */
package de.melteza.mobilesecurity.settings.periodicscan.view;

import de.melteza.mobile.alib_permissions.controller.PermissionHandler;
import de.melteza.mobilesecurity.scan.ScanPreferences;

public final class SubSettingsPeriodicScanFragment_MembersInjector {
  public static void injectScanPreferences(SubSettingsPeriodicScanFragment instance,
      ScanPreferences scanPreferences) {
    instance.scanPreferences = scanPreferences;
  }

  public static void injectPermissionHandler(SubSettingsPeriodicScanFragment instance,
      PermissionHandler permissionHandler) {
    instance.permissionHandler = permissionHandler;
  }
}
