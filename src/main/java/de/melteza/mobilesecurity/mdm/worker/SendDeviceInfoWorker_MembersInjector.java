/*
 * Fills three dependency fields of a SendDeviceInfoWorker by direct assignment, one static method
 * each, in any order the injector chooses.
 */
package de.melteza.mobilesecurity.mdm.worker;

import de.melteza.ikaruswrapper.IkarusWrapperPreferences;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler;

public final class SendDeviceInfoWorker_MembersInjector {
  /**
   * Only assigns the field; null is stored as given, and a second call overwrites the first.
   */
  public static void injectSecurePreferences(SendDeviceInfoWorker instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }

  public static void injectIkarusWrapperPreferences(SendDeviceInfoWorker instance,
      IkarusWrapperPreferences ikarusWrapperPreferences) {
    instance.ikarusWrapperPreferences = ikarusWrapperPreferences;
  }

  public static void injectRemoteServiceHandler(SendDeviceInfoWorker instance,
      RemoteServiceHandler remoteServiceHandler) {
    instance.remoteServiceHandler = remoteServiceHandler;
  }
}
