/*
 * Builds a PreferencesMigrator from a plain SharedPreferences and a SecurePreferences. get()
 * resolves both providers, and the static providePreferencesMigrator passes them in that order to
 * SecurePreferencesModule.providePreferencesMigrator.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import de.melteza.mobile.encryptedpreferences.PreferencesMigrator;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;

import javax.inject.Provider;

public final class SecurePreferencesModule_ProvidePreferencesMigratorFactory implements Provider {
  private final SecurePreferencesModule module;

  /**
   * Source of the plain SharedPreferences, which is handed to the migrator as its first argument.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * Source of the SecurePreferences, which is handed to the migrator as its second argument.
   */
  private final Provider<SecurePreferences> securePreferencesProvider;

  public SecurePreferencesModule_ProvidePreferencesMigratorFactory(SecurePreferencesModule module, Provider<SharedPreferences> preferencesProvider, Provider<SecurePreferences> securePreferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.securePreferencesProvider = securePreferencesProvider;
  }

  @Override
  public PreferencesMigrator get() {
    return providePreferencesMigrator(module, preferencesProvider.get(), securePreferencesProvider.get());
  }

  public static PreferencesMigrator providePreferencesMigrator(SecurePreferencesModule instance,
      SharedPreferences preferences, SecurePreferences securePreferences) {
    // Throws NullPointerException if the module returns no migrator.
    return Preconditions.checkNotNullFromProvides(instance
        .providePreferencesMigrator(preferences, securePreferences));
  }
}
