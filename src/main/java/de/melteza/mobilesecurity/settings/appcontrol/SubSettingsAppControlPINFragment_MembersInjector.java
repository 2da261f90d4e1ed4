/*
 * Dependency-injection helper whose single static method writes a SecurePreferences instance into
 * the securePreferences field of a SubSettingsAppControlPINFragment.
 */
package de.melteza.mobilesecurity.settings.appcontrol;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;

public final class SubSettingsAppControlPINFragment_MembersInjector {
  public static void injectSecurePreferences(SubSettingsAppControlPINFragment instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }
}
