/*
 * Provides a LocationManager that ContextServiceModule obtains from a Context; get() supplies the
 * Context from its provider, and a null manager from the module raises NullPointerException
 * through checkNotNullFromProvides.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextServiceModule_ProvideLocationManagerFactory implements Provider<LocationManager> {
  private final ContextServiceModule module;

  private final Provider<Context> contextProvider;

  public ContextServiceModule_ProvideLocationManagerFactory(ContextServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationManager get() {
    // Nothing is stored between calls; every get() repeats the lookup.
    return provideLocationManager(module, contextProvider.get());
  }

  public static LocationManager provideLocationManager(ContextServiceModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocationManager(context));
  }
}
