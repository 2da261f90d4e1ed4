/*
 * Supplies AntiTheftPreferences through AntiTheftModule: get() takes a Context from
 * contextProvider and passes it on, and the static method returns the module's result only after
 * checkNotNullFromProvides confirms it is not null.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.antitheft.preferences.AntiTheftPreferences;

public final class AntiTheftModule_ProvideAntiTheftPreferencesFactory implements Provider<AntiTheftPreferences> {
  private final AntiTheftModule module;

  private final Provider<Context> contextProvider;

  public AntiTheftModule_ProvideAntiTheftPreferencesFactory(AntiTheftModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AntiTheftPreferences get() {
    // The factory holds no instance of its own, so each get() returns whatever the module produces
    // at that moment.
    return provideAntiTheftPreferences(module, contextProvider.get());
  }

  public static AntiTheftPreferences provideAntiTheftPreferences(AntiTheftModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAntiTheftPreferences(context));
  }
}
