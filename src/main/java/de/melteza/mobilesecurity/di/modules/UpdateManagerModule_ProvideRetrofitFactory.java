/*
 * Creates the Retrofit client for the update manager from a UrlFactory: get() obtains the
 * UrlFactory and passes it through the static helper to UpdateManagerModule. Both update manager
 * API factories in this package declare a Retrofit provider as their only dependency.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.updatemanager.network.UrlFactory;

import retrofit2.Retrofit;

public final class UpdateManagerModule_ProvideRetrofitFactory implements Provider {
  private final UpdateManagerModule module;

  private final Provider<UrlFactory> urlFactoryProvider;

  public UpdateManagerModule_ProvideRetrofitFactory(UpdateManagerModule module,
      Provider<UrlFactory> urlFactoryProvider) {
    this.module = module;
    this.urlFactoryProvider = urlFactoryProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, urlFactoryProvider.get());
  }

  public static Retrofit provideRetrofit(UpdateManagerModule instance, UrlFactory urlFactory) {
    // A null Retrofit instance throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(
        instance.provideRetrofit(urlFactory));
  }
}
