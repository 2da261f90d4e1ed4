/*
 * Follows the same pattern as the UpdateManagerApi binding, but for UpdateManagerApiV2. get()
 * resolves Retrofit, and the static providesUpdateManagerApiV2 calls
 * UpdateManagerModule.provideUpdateManagerApiV2 with it.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.updatemanager.api.UpdateManagerApiV2;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UpdateManagerModule_ProvidesUpdateManagerApiV2Factory implements Provider {
  private final UpdateManagerModule module;

  private final Provider<Retrofit> retrofitProvider;

  public UpdateManagerModule_ProvidesUpdateManagerApiV2Factory(UpdateManagerModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UpdateManagerApiV2 get() {
    return providesUpdateManagerApiV2(module, retrofitProvider.get());
  }

  public static UpdateManagerApiV2 providesUpdateManagerApiV2(UpdateManagerModule instance,
      Retrofit retrofit) {
    // A null V2 API from the module raises NullPointerException here rather than in the gateway
    // that receives it.
    return Preconditions.checkNotNullFromProvides(instance
        .provideUpdateManagerApiV2(retrofit));
  }
}
