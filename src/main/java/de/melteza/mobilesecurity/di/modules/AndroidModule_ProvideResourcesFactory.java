/*
 * Supplies Resources by handing a Context from contextProvider to AndroidModule.provideResources;
 * the static wrapper makes a null return raise NullPointerException instead of reaching the
 * caller.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AndroidModule_ProvideResourcesFactory implements Provider<Resources> {
  private final AndroidModule module;

  private final Provider<Context> contextProvider;

  public AndroidModule_ProvideResourcesFactory(AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    // Each call repeats both the Context lookup and the module call.
    return provideResources(module, contextProvider.get());
  }

  public static Resources provideResources(AndroidModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideResources(context));
  }
}
