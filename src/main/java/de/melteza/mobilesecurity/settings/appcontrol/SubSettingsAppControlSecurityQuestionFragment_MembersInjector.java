/*
 * Dependency-injection helper whose single static method writes a SecurePreferences instance into
 * the securePreferences field of a SubSettingsAppControlSecurityQuestionFragment, with no null
 * check.
 */
package de.melteza.mobilesecurity.settings.appcontrol;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;

public final class SubSettingsAppControlSecurityQuestionFragment_MembersInjector {
  public static void injectSecurePreferences(
      SubSettingsAppControlSecurityQuestionFragment instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }
}
