/*
 * Sets the dependencies of a FireBaseService by assigning each value straight into a field of the
 * given instance. Each method sets exactly one field, so those fields must be visible from this
 * package. These calls have to run before the service reads the fields, or the service sees null.
 */
package de.melteza.mobilesecurity.firebase;

import de.melteza.antitheft.preferences.AntiTheftPreferences;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.base.CorePreferences;

public final class FireBaseService_MembersInjector {
  public static void injectPushNotificationInteractor(FireBaseService instance,
      PushNotificationInteractor pushNotificationInteractor) {
    instance.pushNotificationInteractor = pushNotificationInteractor;
  }

  public static void injectAntiTheftPreferences(FireBaseService instance,
      AntiTheftPreferences antiTheftPreferences) {
    instance.antiTheftPreferences = antiTheftPreferences;
  }

  public static void injectCorePreferences(FireBaseService instance,
      CorePreferences corePreferences) {
    instance.corePreferences = corePreferences;
  }

  public static void injectSecurePreferences(FireBaseService instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }
}
