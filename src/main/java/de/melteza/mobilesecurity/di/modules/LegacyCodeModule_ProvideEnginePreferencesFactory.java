/*
 * Supplies EnginePreferences by taking a Context from its provider and calling
 * LegacyCodeModule.provideEnginePreferences. That method constructs a new EnginePreferences on
 * every call, so each get() yields a separate instance.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;

import de.melteza.androidscan.EnginePreferences;

import javax.inject.Provider;

public final class LegacyCodeModule_ProvideEnginePreferencesFactory implements Provider {
  private final LegacyCodeModule module;

  private final Provider<Context> contextProvider;

  public LegacyCodeModule_ProvideEnginePreferencesFactory(LegacyCodeModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public EnginePreferences get() {
    return provideEnginePreferences(module, contextProvider.get());
  }

  public static EnginePreferences provideEnginePreferences(LegacyCodeModule instance,
      Context context) {
    // With the module method as written, this check cannot fail, because a constructor call never
    // returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideEnginePreferences(context));
  }
}
