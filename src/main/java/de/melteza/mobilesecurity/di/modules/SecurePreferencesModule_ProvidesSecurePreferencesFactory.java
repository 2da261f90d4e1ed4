/*
 * Supplies SecurePreferences by resolving a Context and passing it to
 * SecurePreferencesModule.providesSecurePreferences. The registration, license transfer and
 * account settings presenter factories and the preferences migrator factory all take a
 * Provider<SecurePreferences>.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;

import javax.inject.Provider;

public final class SecurePreferencesModule_ProvidesSecurePreferencesFactory implements Provider {
  private final SecurePreferencesModule module;

  private final Provider<Context> contextProvider;

  public SecurePreferencesModule_ProvidesSecurePreferencesFactory(SecurePreferencesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SecurePreferences get() {
    return providesSecurePreferences(module, contextProvider.get());
  }

  public static SecurePreferences providesSecurePreferences(SecurePreferencesModule instance,
      Context context) {
    // A null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesSecurePreferences(context));
  }
}
