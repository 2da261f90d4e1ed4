package de.melteza.mobilesecurity.antitheft;

import de.melteza.mobilesecurity.mdm.ProfileSettingsHandler;

/**
 * Assigns the ProfileSettingsHandler field of AntiTheftActivity directly; the SecurePreferences
 * field is set through NavigationActivity_MembersInjector.
 */
public final class AntiTheftActivity_MembersInjector {
  /**
   * Writes the field directly, which is why profileSettingsHandler can't be private.
   */
  public static void injectProfileSettingsHandler(AntiTheftActivity instance,
      ProfileSettingsHandler profileSettingsHandler) {
    instance.profileSettingsHandler = profileSettingsHandler;
  }
}
