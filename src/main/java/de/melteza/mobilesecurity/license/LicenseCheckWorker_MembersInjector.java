/*
 * Assigns a LicenseCheckWorker's update-manager id, update-manager API, URL factory and secure
 * preferences, one static method per field. Each method only overwrites the worker's field with
 * the value passed in and makes no checks.
 */
package de.melteza.mobilesecurity.license;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.launcher.UpdateManagerId;
import de.melteza.updatemanager.api.UpdateManagerApi;
import de.melteza.updatemanager.network.UrlFactory;

public final class LicenseCheckWorker_MembersInjector {
  public static void injectUpdateManagerId(LicenseCheckWorker instance,
      UpdateManagerId updateManagerId) {
    instance.updateManagerId = updateManagerId;
  }

  public static void injectUpdateManagerApi(LicenseCheckWorker instance,
      UpdateManagerApi updateManagerApi) {
    instance.updateManagerApi = updateManagerApi;
  }

  public static void injectUrlFactory(LicenseCheckWorker instance, UrlFactory urlFactory) {
    instance.urlFactory = urlFactory;
  }

  public static void injectSecurePreferences(LicenseCheckWorker instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }
}
