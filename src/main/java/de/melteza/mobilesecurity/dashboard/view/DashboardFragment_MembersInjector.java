package de.melteza.mobilesecurity.dashboard.view;

import de.melteza.mobile.alib_permissions.controller.PermissionHandler;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.base.CorePreferences;
import de.melteza.mobilesecurity.scan.ScanPreferences;
import de.melteza.mobilesecurity.util.connectivity.NetworkManager;

/**
 * Static setters that write straight into DashboardFragment's fields, so those fields cannot be
 * private. Each call overwrites the field, and null is stored as given.
 */
public final class DashboardFragment_MembersInjector {
  public static void injectDashboardPresenter(DashboardFragment instance,
      IDashboardPresenter dashboardPresenter) {
    instance.dashboardPresenter = dashboardPresenter;
  }

  public static void injectSecurePreferences(DashboardFragment instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }

  public static void injectCorePreferences(DashboardFragment instance,
      CorePreferences corePreferences) {
    instance.corePreferences = corePreferences;
  }

  public static void injectScanPreferences(DashboardFragment instance,
      ScanPreferences scanPreferences) {
    instance.scanPreferences = scanPreferences;
  }

  public static void injectPermissionHandler(DashboardFragment instance,
      PermissionHandler permissionHandler) {
    instance.permissionHandler = permissionHandler;
  }

  public static void injectNetworkManager(DashboardFragment instance,
      NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }
}
