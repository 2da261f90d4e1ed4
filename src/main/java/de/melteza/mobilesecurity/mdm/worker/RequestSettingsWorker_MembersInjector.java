/*
 * Assigns six dependencies to a RequestSettingsWorker by direct field writes, one static method
 * per field, so an injection framework can fill a worker built elsewhere. The methods share no
 * state and can run in any order. Each one overwrites whatever the field held before.
 */
package de.melteza.mobilesecurity.mdm.worker;

import de.melteza.ikaruswrapper.IkarusWrapperPreferences;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.business.RemotePreferences;
import de.melteza.mobilesecurity.mdm.MdmSyncInteractor;
import de.melteza.mobilesecurity.mdm.ProfileSettingsHandler;
import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler;

public final class RequestSettingsWorker_MembersInjector {
  /**
   * The worker's fields are written directly, so they cannot be private there; a renamed or
   * privatised field breaks this class at compile time.
   */
  public static void injectRemotePreferences(RequestSettingsWorker instance,
      RemotePreferences remotePreferences) {
    instance.remotePreferences = remotePreferences;
  }

  public static void injectSecurePreferences(RequestSettingsWorker instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }

  public static void injectIkarusWrapperPreferences(RequestSettingsWorker instance,
      IkarusWrapperPreferences ikarusWrapperPreferences) {
    instance.ikarusWrapperPreferences = ikarusWrapperPreferences;
  }

  public static void injectProfileSettingsHandler(RequestSettingsWorker instance,
      ProfileSettingsHandler profileSettingsHandler) {
    instance.profileSettingsHandler = profileSettingsHandler;
  }

  public static void injectMdmSyncInteractor(RequestSettingsWorker instance,
      MdmSyncInteractor mdmSyncInteractor) {
    instance.mdmSyncInteractor = mdmSyncInteractor;
  }

  public static void injectRemoteServiceHandler(RequestSettingsWorker instance,
      RemoteServiceHandler remoteServiceHandler) {
    // No null check is made, so passing null leaves the field null.
    instance.remoteServiceHandler = remoteServiceHandler;
  }
}
