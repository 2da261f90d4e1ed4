/*
 * Turns a Retrofit client into the UpdateManagerApiV2 the same way as the first API, pulling
 * Retrofit from its provider and routing it through the static helper to UpdateManagerModule. The
 * gateway factory takes this V2 API as its second argument, and a null result throws a
 * NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.updatemanager.api.UpdateManagerApiV2;

import retrofit2.Retrofit;

public final class UpdateManagerModule_ProvideUpdateManagerApiV2Factory implements Provider {
  private final UpdateManagerModule module;

  private final Provider<Retrofit> retrofitProvider;

  public UpdateManagerModule_ProvideUpdateManagerApiV2Factory(UpdateManagerModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UpdateManagerApiV2 get() {
    return provideUpdateManagerApiV2(module, retrofitProvider.get());
  }

  public static UpdateManagerApiV2 provideUpdateManagerApiV2(UpdateManagerModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideUpdateManagerApiV2(retrofit));
  }
}
