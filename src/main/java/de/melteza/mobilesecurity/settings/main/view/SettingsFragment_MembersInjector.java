/*
 * Dependency-injection helper that sets the scan preferences, permission handler and subscription
 * interactor fields of a SettingsFragment, using one static method per field.
 */
package de.melteza.mobilesecurity.settings.main.view;

import de.melteza.mobile.alib_permissions.controller.PermissionHandler;
import de.melteza.mobilesecurity.purchase.AccountSubscriptionInteractor;
import de.melteza.mobilesecurity.scan.ScanPreferences;

public final class SettingsFragment_MembersInjector {
  public static void injectScanPreferences(SettingsFragment instance,
      ScanPreferences scanPreferences) {
    instance.scanPreferences = scanPreferences;
  }

  public static void injectPermissionHandler(SettingsFragment instance,
      PermissionHandler permissionHandler) {
    instance.permissionHandler = permissionHandler;
  }

  /**
   * Like the other two setters, this only assigns the field and does not check the argument.
   */
  public static void injectSubscriptionInteractor(SettingsFragment instance,
      AccountSubscriptionInteractor subscriptionInteractor) {
    instance.subscriptionInteractor = subscriptionInteractor;
  }
}
