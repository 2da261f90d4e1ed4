/*
 * Creates MiiPreferences by fetching a Context from its provider and passing it to
 * DebugModeModule.provideMiiPreferences. A null result is rejected with NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;

import de.melteza.mii.MiiPreferences;

import javax.inject.Provider;

public final class DebugModeModule_ProvideMiiPreferencesFactory implements Provider<MiiPreferences> {
  private final DebugModeModule module;

  private final Provider<Context> contextProvider;

  public DebugModeModule_ProvideMiiPreferencesFactory(DebugModeModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MiiPreferences get() {
    // The Context is requested again on every call; no MiiPreferences instance is kept here.
    return provideMiiPreferences(module, contextProvider.get());
  }

  public static MiiPreferences provideMiiPreferences(DebugModeModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideMiiPreferences(context));
  }
}
