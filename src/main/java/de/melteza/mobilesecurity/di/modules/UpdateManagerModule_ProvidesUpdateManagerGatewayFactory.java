package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.updatemanager.api.UpdateManagerApi;
import de.melteza.updatemanager.api.UpdateManagerApiV2;
import de.melteza.updatemanager.domain.gateway.UpdateManagerGateway;
import de.melteza.updatemanager.network.UrlFactory;

import javax.inject.Provider;

/**
 * Combines both API versions and the URL factory into the gateway, and rejects a null gateway.
 */
public final class UpdateManagerModule_ProvidesUpdateManagerGatewayFactory implements Provider {
  public static UpdateManagerGateway providesUpdateManagerGateway(UpdateManagerModule instance,
      UpdateManagerApi updateManager, UpdateManagerApiV2 updateManagerApiV2,
      UrlFactory urlFactory) {
    return Preconditions.checkNotNullFromProvides(instance.providesUpdateManagerGateway(updateManager, updateManagerApiV2, urlFactory));
  }
}
