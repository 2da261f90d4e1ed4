/*
 * Provides a String that AppModule.provideGuid derives from SecurePreferences; get() fetches the
 * preferences from its provider, and the static method rejects a null result with
 * NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;

public final class AppModule_ProvideGuidFactory implements Provider<String> {
  private final AppModule module;

  private final Provider<SecurePreferences> securePreferencesProvider;

  public AppModule_ProvideGuidFactory(AppModule module, Provider<SecurePreferences> securePreferencesProvider) {
    this.module = module;
    this.securePreferencesProvider = securePreferencesProvider;
  }

  @Override
  public String get() {
    // SecurePreferences are requested on every call, so the module is consulted afresh each time.
    return provideGuid(module, securePreferencesProvider.get());
  }

  public static String provideGuid(AppModule instance, SecurePreferences securePreferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideGuid(securePreferences));
  }
}
