/*
 * Creates the SecurePreferences store from an Android Context by asking its Context provider and
 * passing the result to PreferencesModule through the static helper. Several factories in this
 * package, among them the registration and account settings presenter factories and the
 * preferences migrator factory, declare a SecurePreferences provider.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;

public final class PreferencesModule_ProvideSecurePreferencesFactory implements Provider {
  private final PreferencesModule module;

  private final Provider<Context> contextProvider;

  public PreferencesModule_ProvideSecurePreferencesFactory(PreferencesModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SecurePreferences get() {
    return provideSecurePreferences(module, contextProvider.get());
  }

  public static SecurePreferences provideSecurePreferences(PreferencesModule instance,
      Context context) {
    // A null store from the module throws a NullPointerException before it reaches any consumer.
    return Preconditions.checkNotNullFromProvides(
        instance.provideSecurePreferences(context));
  }
}
