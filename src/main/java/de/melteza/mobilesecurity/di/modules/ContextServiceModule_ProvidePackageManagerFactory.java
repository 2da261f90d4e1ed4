/*
 * Supplies a PackageManager through ContextServiceModule: get() takes a Context from
 * contextProvider, and the static method returns the module's result, throwing
 * NullPointerException via checkNotNullFromProvides if it is null.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextServiceModule_ProvidePackageManagerFactory implements Provider<PackageManager> {
  private final ContextServiceModule module;

  private final Provider<Context> contextProvider;

  public ContextServiceModule_ProvidePackageManagerFactory(ContextServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PackageManager get() {
    // Each call queries both the Context provider and the module again.
    return providePackageManager(module, contextProvider.get());
  }

  public static PackageManager providePackageManager(ContextServiceModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providePackageManager(context));
  }
}
