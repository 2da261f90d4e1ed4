/*
 * Yields an AssetManager by passing a Context from the held provider to
 * AndroidModule.provideAssetManager; checkNotNullFromProvides turns a null from the module into
 * NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;
import android.content.res.AssetManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AndroidModule_ProvideAssetManagerFactory implements Provider<AssetManager> {
  private final AndroidModule module;

  private final Provider<Context> contextProvider;

  public AndroidModule_ProvideAssetManagerFactory(AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AssetManager get() {
    return provideAssetManager(module, contextProvider.get());
  }

  /**
   * Static, so a caller that already holds a module and a Context gets the same checked result
   * without building a factory.
   */
  public static AssetManager provideAssetManager(AndroidModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAssetManager(context));
  }
}
