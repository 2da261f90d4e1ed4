/*
 * Static setters that write a preferences migrator, secure preferences, core preferences and a
 * WorkManager into the matching fields of a RestartServiceReceiver. Each assigns one field and
 * does nothing else, so calls can come in any order, and a repeated call replaces the earlier
 * value.
 */
package de.melteza.mobilesecurity.receiver;

import androidx.work.WorkManager;

import de.melteza.mobile.encryptedpreferences.PreferencesMigrator;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.base.CorePreferences;

public final class RestartServiceReceiver_MembersInjector {
  public static void injectPreferencesMigrator(RestartServiceReceiver instance,
      PreferencesMigrator preferencesMigrator) {
    instance.preferencesMigrator = preferencesMigrator;
  }

  public static void injectSecurePreferences(RestartServiceReceiver instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }

  public static void injectCorePreferences(RestartServiceReceiver instance,
      CorePreferences corePreferences) {
    instance.corePreferences = corePreferences;
  }

  public static void injectWorkManager(RestartServiceReceiver instance, WorkManager workManager) {
    instance.workManager = workManager;
  }
}
