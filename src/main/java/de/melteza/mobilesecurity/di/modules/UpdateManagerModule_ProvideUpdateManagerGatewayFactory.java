/*
 * Builds the UpdateManagerGateway from both API versions and the UrlFactory. get() asks the
 * providers in the order first API, V2 API, UrlFactory, then passes the three values through the
 * static helper to UpdateManagerModule. The two API types are distinct, so neither can be passed
 * in the other's place. The service factory in this package declares an UpdateManagerGateway
 * provider as its one dependency.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.updatemanager.api.UpdateManagerApi;
import de.melteza.updatemanager.api.UpdateManagerApiV2;
import de.melteza.updatemanager.domain.gateway.UpdateManagerGateway;
import de.melteza.updatemanager.network.UrlFactory;

public final class UpdateManagerModule_ProvideUpdateManagerGatewayFactory implements Provider {
  private final UpdateManagerModule module;

  private final Provider<UpdateManagerApi> updateManagerApiProvider;

  private final Provider<UpdateManagerApiV2> updateManagerApiV2Provider;

  /**
   * The Retrofit factory in this package also takes a UrlFactory provider; whether both receive
   * one shared instance depends on how that binding is scoped.
   */
  private final Provider<UrlFactory> urlFactoryProvider;

  public UpdateManagerModule_ProvideUpdateManagerGatewayFactory(UpdateManagerModule module,
      Provider<UpdateManagerApi> updateManagerApiProvider,
      Provider<UpdateManagerApiV2> updateManagerApiV2Provider,
      Provider<UrlFactory> urlFactoryProvider) {
    this.module = module;
    this.updateManagerApiProvider = updateManagerApiProvider;
    this.updateManagerApiV2Provider = updateManagerApiV2Provider;
    this.urlFactoryProvider = urlFactoryProvider;
  }

  @Override
  public UpdateManagerGateway get() {
    return provideUpdateManagerGateway(module, updateManagerApiProvider.get(), updateManagerApiV2Provider.get(), urlFactoryProvider.get());
  }

  public static UpdateManagerGateway provideUpdateManagerGateway(UpdateManagerModule instance,
      UpdateManagerApi updateManagerApi, UpdateManagerApiV2 updateManagerApiV2,
      UrlFactory urlFactory) {
    // A null gateway from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        instance.provideUpdateManagerGateway(updateManagerApi, updateManagerApiV2, urlFactory));
  }
}
