/*
 * Builds the UpdateManagerService from an UpdateManagerGateway: get() obtains the gateway from its
 * provider and passes it through the static helper to UpdateManagerModule. A null service from the
 * module throws a NullPointerException before it is returned.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.updatemanager.domain.gateway.UpdateManagerGateway;
import de.melteza.updatemanager.domain.service.UpdateManagerService;

public final class UpdateManagerModule_ProvideUpdateManagerServiceFactory implements Provider {
  private final UpdateManagerModule module;

  private final Provider<UpdateManagerGateway> updateManagerGatewayProvider;

  public UpdateManagerModule_ProvideUpdateManagerServiceFactory(UpdateManagerModule module,
      Provider<UpdateManagerGateway> updateManagerGatewayProvider) {
    this.module = module;
    this.updateManagerGatewayProvider = updateManagerGatewayProvider;
  }

  @Override
  public UpdateManagerService get() {
    // Asking the gateway provider may in turn build the APIs, the Retrofit client and the
    // UrlFactory, depending on how those bindings are scoped.
    return provideUpdateManagerService(module, updateManagerGatewayProvider.get());
  }

  public static UpdateManagerService provideUpdateManagerService(UpdateManagerModule instance,
      UpdateManagerGateway updateManagerGateway) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideUpdateManagerService(updateManagerGateway));
  }
}
