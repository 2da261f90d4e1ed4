/*
 * Dependency-injection helper that sets three fields of a SideLoadFragment: its secure
 * preferences, scan interactor and permission handler.
 */
package de.melteza.mobilesecurity.scan.sideload.view;

import de.melteza.mobile.alib_permissions.controller.PermissionHandler;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.scan.ScanInteractor;

public final class SideLoadFragment_MembersInjector {
  /**
   * Each method only assigns the argument to the fragment field, with no null check, so it must
   * run before the fragment reads that field.
   */
  public static void injectSecurePreferences(SideLoadFragment instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }

  public static void injectScanInteractor(SideLoadFragment instance,
      ScanInteractor scanInteractor) {
    instance.scanInteractor = scanInteractor;
  }

  public static void injectPermissionHandler(SideLoadFragment instance,
      PermissionHandler permissionHandler) {
    instance.permissionHandler = permissionHandler;
  }
}
