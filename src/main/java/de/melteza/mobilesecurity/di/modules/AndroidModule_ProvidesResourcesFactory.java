/*
 * Supplies Resources by fetching a Context from its provider and handing it to
 * AndroidModule.provideResources.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvidesResourcesFactory implements Provider<Resources> {
  private final AndroidModule module;

  private final Provider<Context> contextProvider;

  public AndroidModule_ProvidesResourcesFactory(AndroidModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    // Each call asks the Context provider and the module again; no result is kept.
    return providesResources(module, contextProvider.get());
  }

  /**
   * Static entry for callers that already have a Context. A null from the module raises
   * NullPointerException through checkNotNullFromProvides.
   */
  public static Resources providesResources(AndroidModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideResources(context));
  }
}
