/*
 * Assigns a supplied SecurePreferences instance to NavigationActivity's securePreferences field;
 * no other field is set here.
 */
package de.melteza.mobilesecurity.navigation.view;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;

public final class NavigationActivity_MembersInjector {
  public static void injectSecurePreferences(NavigationActivity instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }
}
