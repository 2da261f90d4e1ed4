/*
 * Creates IkarusWrapperPreferences from an Android Context: get() obtains the Context from its
 * provider and passes it through the static helper to PreferencesModule. The module's result is
 * returned only if it is not null; otherwise Dagger's Preconditions throws a NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.ikaruswrapper.IkarusWrapperPreferences;

public final class PreferencesModule_ProvideIkarusWrapperPreferencesFactory implements Provider {
  private final PreferencesModule module;

  private final Provider<Context> contextProvider;

  public PreferencesModule_ProvideIkarusWrapperPreferencesFactory(PreferencesModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IkarusWrapperPreferences get() {
    return provideIkarusWrapperPreferences(module, contextProvider.get());
  }

  public static IkarusWrapperPreferences provideIkarusWrapperPreferences(PreferencesModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideIkarusWrapperPreferences(context));
  }
}
