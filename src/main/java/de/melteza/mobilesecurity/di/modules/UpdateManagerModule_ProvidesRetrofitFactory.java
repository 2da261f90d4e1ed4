/*
 * Builds the Retrofit instance for the update manager from a UrlFactory. get() resolves the
 * factory, and the static providesRetrofit calls UpdateManagerModule.provideRetrofit with it.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.updatemanager.network.UrlFactory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UpdateManagerModule_ProvidesRetrofitFactory implements Provider {
  private final UpdateManagerModule module;

  private final Provider<UrlFactory> urlFactoryProvider;

  public UpdateManagerModule_ProvidesRetrofitFactory(UpdateManagerModule module, Provider<UrlFactory> urlFactoryProvider) {
    this.module = module;
    this.urlFactoryProvider = urlFactoryProvider;
  }

  @Override
  public Retrofit get() {
    return providesRetrofit(module, urlFactoryProvider.get());
  }

  public static Retrofit providesRetrofit(UpdateManagerModule instance, UrlFactory urlFactory) {
    // A null Retrofit from the module is turned into NullPointerException before any API binding
    // uses it.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(urlFactory));
  }
}
