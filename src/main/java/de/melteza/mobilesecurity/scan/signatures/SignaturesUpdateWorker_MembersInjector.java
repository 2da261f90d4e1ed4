/*
 * Dependency-injection helper that fills three fields of a SignaturesUpdateWorker: core
 * preferences, secure preferences and the network manager.
 */
package de.melteza.mobilesecurity.scan.signatures;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.base.CorePreferences;
import de.melteza.mobilesecurity.util.connectivity.NetworkManager;

public final class SignaturesUpdateWorker_MembersInjector {
  /**
   * Each setter only assigns its argument, so the worker sees whatever object, including null, was
   * passed in last.
   */
  public static void injectCorePreferences(SignaturesUpdateWorker instance,
      CorePreferences corePreferences) {
    instance.corePreferences = corePreferences;
  }

  public static void injectSecurePreferences(SignaturesUpdateWorker instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }

  public static void injectNetworkManager(SignaturesUpdateWorker instance,
      NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }
}
