/*
 * Supplies AppControlPreferences from AppControlModule given a Context: get() obtains the Context
 * and defers to the static method, which calls the module and throws NullPointerException if it
 * returns null.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.AppControlPreferences;

public final class AppControlModule_ProvideAppControlPreferencesFactory implements Provider<AppControlPreferences> {
  private final AppControlModule module;

  private final Provider<Context> contextProvider;

  public AppControlModule_ProvideAppControlPreferencesFactory(AppControlModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppControlPreferences get() {
    return provideAppControlPreferences(module, contextProvider.get());
  }

  /**
   * Can be used without a factory instance by passing the module and Context directly; the null
   * check still applies.
   */
  public static AppControlPreferences provideAppControlPreferences(AppControlModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppControlPreferences(context));
  }
}
