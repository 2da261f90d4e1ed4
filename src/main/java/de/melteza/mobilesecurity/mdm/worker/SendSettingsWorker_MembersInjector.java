/*
 * Fills four dependency fields of a SendSettingsWorker by direct assignment, one static method per
 * field, so an injector can populate a worker it did not construct.
 */
package de.melteza.mobilesecurity.mdm.worker;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.business.RemotePreferences;
import de.melteza.mobilesecurity.mdm.ProfileSettingsHandler;
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler;

public final class SendSettingsWorker_MembersInjector {
  /**
   * The methods are independent and order-free; each stores its argument unchecked, including
   * null, replacing any earlier value.
   */
  public static void injectRemotePreferences(SendSettingsWorker instance,
      RemotePreferences remotePreferences) {
    instance.remotePreferences = remotePreferences;
  }

  public static void injectSecurePreferences(SendSettingsWorker instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }

  public static void injectProfileSettingsHandler(SendSettingsWorker instance,
      ProfileSettingsHandler profileSettingsHandler) {
    instance.profileSettingsHandler = profileSettingsHandler;
  }

  public static void injectRemoteServiceHandler(SendSettingsWorker instance,
      RemoteServiceHandler remoteServiceHandler) {
    instance.remoteServiceHandler = remoteServiceHandler;
  }
}
