/*
 * Sets the secure preferences dependency on an activity instance by writing its package-visible
 * field directly.
 */
package de.melteza.mobilesecurity.appcontrol;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;

public final class AppControlActivity_MembersInjector {
  public static void injectSecurePreferences(AppControlActivity instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }
}
