/*
 * Assembles the UpdateManagerGateway at the end of the update manager chain from both API versions
 * and the UrlFactory. Those come from the Retrofit, UrlFactory and ServerSelector bindings in this
 * package. get() resolves the three providers, and the static providesUpdateManagerGateway passes
 * them to UpdateManagerModule.provideUpdateManagerGateway.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.updatemanager.api.UpdateManagerApi;
import de.melteza.updatemanager.api.UpdateManagerApiV2;
import de.melteza.updatemanager.domain.gateway.UpdateManagerGateway;
import de.melteza.updatemanager.network.UrlFactory;

import javax.inject.Provider;

public final class UpdateManagerModule_ProvidesUpdateManagerGatewayFactory implements Provider {
  private final UpdateManagerModule module;

  /**
   * Supplies the first UpdateManagerApi, which is passed as the gateway's first argument.
   */
  private final Provider<UpdateManagerApi> updateManagerProvider;

  private final Provider<UpdateManagerApiV2> updateManagerApiV2Provider;

  private final Provider<UrlFactory> urlFactoryProvider;

  public UpdateManagerModule_ProvidesUpdateManagerGatewayFactory(UpdateManagerModule module, Provider<UpdateManagerApi> updateManagerProvider, Provider<UpdateManagerApiV2> updateManagerApiV2Provider, Provider<UrlFactory> urlFactoryProvider) {
    this.module = module;
    this.updateManagerProvider = updateManagerProvider;
    this.updateManagerApiV2Provider = updateManagerApiV2Provider;
    this.urlFactoryProvider = urlFactoryProvider;
  }

  @Override
  public UpdateManagerGateway get() {
    // Resolution runs in the order API, API V2, then UrlFactory. Resolving each API can in turn
    // resolve Retrofit, and through it a UrlFactory, via their own providers.
    return providesUpdateManagerGateway(module, updateManagerProvider.get(), updateManagerApiV2Provider.get(), urlFactoryProvider.get());
  }

  public static UpdateManagerGateway providesUpdateManagerGateway(UpdateManagerModule instance,
      UpdateManagerApi updateManager, UpdateManagerApiV2 updateManagerApiV2,
      UrlFactory urlFactory) {
    // Throws NullPointerException if the module returns no gateway.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdateManagerGateway(updateManager, updateManagerApiV2, urlFactory));
  }
}
