/*
 * Builds a PreferencesMigrator from two stores: the SharedPreferences passed as oldPreferences and
 * the SecurePreferences passed as newPreferences. get() asks both providers, old first and new
 * second, and passes the values to PreferencesModule through the static helper. The two parameters
 * have different types, so the stores cannot be swapped at this call without a compile error.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobile.encryptedpreferences.PreferencesMigrator;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;

public final class PreferencesModule_ProvidePreferencesMigratorFactory implements Provider {
  private final PreferencesModule module;

  private final Provider<SharedPreferences> oldPreferencesProvider;

  private final Provider<SecurePreferences> newPreferencesProvider;

  public PreferencesModule_ProvidePreferencesMigratorFactory(PreferencesModule module,
      Provider<SharedPreferences> oldPreferencesProvider,
      Provider<SecurePreferences> newPreferencesProvider) {
    this.module = module;
    this.oldPreferencesProvider = oldPreferencesProvider;
    this.newPreferencesProvider = newPreferencesProvider;
  }

  @Override
  public PreferencesMigrator get() {
    // Each call asks both providers again, so the migrator receives whatever instances those
    // bindings hand out at that moment.
    return providePreferencesMigrator(module, oldPreferencesProvider.get(), newPreferencesProvider.get());
  }

  public static PreferencesMigrator providePreferencesMigrator(PreferencesModule instance,
      SharedPreferences oldPreferences, SecurePreferences newPreferences) {
    // A null migrator from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        instance.providePreferencesMigrator(oldPreferences, newPreferences));
  }
}
