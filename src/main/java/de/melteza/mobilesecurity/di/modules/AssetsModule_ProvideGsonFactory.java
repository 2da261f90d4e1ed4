/*
 * Supplies a Gson from AssetsModule.provideGson, which takes no inputs; a null return raises
 * NullPointerException via checkNotNullFromProvides.
 */
package de.melteza.mobilesecurity.di.modules;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AssetsModule_ProvideGsonFactory implements Provider<Gson> {
  private final AssetsModule module;

  public AssetsModule_ProvideGsonFactory(AssetsModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // Each call asks the module again.
    return provideGson(module);
  }

  public static Gson provideGson(AssetsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
