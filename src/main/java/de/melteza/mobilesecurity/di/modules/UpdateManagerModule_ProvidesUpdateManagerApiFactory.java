/*
 * Creates the UpdateManagerApi from Retrofit. get() resolves a Retrofit and passes it through the
 * static providesUpdateManagerApi to UpdateManagerModule.provideUpdateManagerApi.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.updatemanager.api.UpdateManagerApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UpdateManagerModule_ProvidesUpdateManagerApiFactory implements Provider {
  private final UpdateManagerModule module;

  private final Provider<Retrofit> retrofitProvider;

  public UpdateManagerModule_ProvidesUpdateManagerApiFactory(UpdateManagerModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UpdateManagerApi get() {
    // Each call asks the Retrofit provider again, so whether one Retrofit instance is reused
    // depends on how that provider is scoped.
    return providesUpdateManagerApi(module, retrofitProvider.get());
  }

  public static UpdateManagerApi providesUpdateManagerApi(UpdateManagerModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideUpdateManagerApi(retrofit));
  }
}
