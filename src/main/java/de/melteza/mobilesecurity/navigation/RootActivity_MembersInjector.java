/*
 * Fills four dependency fields of a RootActivity, namely secure and core preferences, the profile
 * settings handler and the in-app update handler, by plain assignment after the activity exists.
 */
package de.melteza.mobilesecurity.navigation;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.base.CorePreferences;
import de.melteza.mobilesecurity.mdm.ProfileSettingsHandler;
import de.melteza.mobilesecurity.update.inapp.InAppUpdateHandler;

public final class RootActivity_MembersInjector {
  public static void injectSecurePreferences(RootActivity instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }

  /**
   * Like its siblings, it stores the argument as is; the activity's fields must be reachable from
   * this package.
   */
  public static void injectCorePreferences(RootActivity instance, CorePreferences corePreferences) {
    instance.corePreferences = corePreferences;
  }

  public static void injectProfileSettingsHandler(RootActivity instance,
      ProfileSettingsHandler profileSettingsHandler) {
    instance.profileSettingsHandler = profileSettingsHandler;
  }

  public static void injectInAppUpdateHandler(RootActivity instance,
      InAppUpdateHandler inAppUpdateHandler) {
    instance.inAppUpdateHandler = inAppUpdateHandler;
  }
}
