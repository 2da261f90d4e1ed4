/*
 * Sets a DebugAuthenticationFragment's securePreferences field by direct assignment, with no null
 * check, so a null argument is stored as given.
 */
package de.melteza.mobilesecurity.debugmode.authenticaton;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;

public final class DebugAuthenticationFragment_MembersInjector {
  public static void injectSecurePreferences(DebugAuthenticationFragment instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }
}
