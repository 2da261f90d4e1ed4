/*
 * Assigns the given SecurePreferences to a DebugOverviewFragment's securePreferences field
 * directly; nothing is checked, so null passes through unchanged.
 */
package de.melteza.mobilesecurity.debugmode.overview;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;

public final class DebugOverviewFragment_MembersInjector {
  public static void injectSecurePreferences(DebugOverviewFragment instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }
}
