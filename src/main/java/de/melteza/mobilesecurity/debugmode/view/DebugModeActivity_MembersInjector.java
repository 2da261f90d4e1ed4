/*
 * Assigns the given SecurePreferences to DebugModeActivity's field; this has to happen before that
 * activity's onCreate reads the field.
 */
package de.melteza.mobilesecurity.debugmode.view;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;

public final class DebugModeActivity_MembersInjector {
  public static void injectSecurePreferences(DebugModeActivity instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }
}
