/*
 * Turns a Retrofit client into the UpdateManagerApi: get() obtains Retrofit from its provider and
 * passes it through the static helper to UpdateManagerModule, whose result is returned after a
 * null check. The gateway factory in this package takes an UpdateManagerApi provider alongside the
 * V2 API.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.updatemanager.api.UpdateManagerApi;

import retrofit2.Retrofit;

public final class UpdateManagerModule_ProvideUpdateManagerApiFactory implements Provider {
  private final UpdateManagerModule module;

  private final Provider<Retrofit> retrofitProvider;

  public UpdateManagerModule_ProvideUpdateManagerApiFactory(UpdateManagerModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UpdateManagerApi get() {
    return provideUpdateManagerApi(module, retrofitProvider.get());
  }

  public static UpdateManagerApi provideUpdateManagerApi(UpdateManagerModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideUpdateManagerApi(retrofit));
  }
}
