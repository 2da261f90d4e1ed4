/*
 * Supplies a Flavor straight from AppModule, which needs no inputs here; a null return throws
 * NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.flavor.Flavor;

public final class AppModule_ProvideFlavorFactory implements Provider<Flavor> {
  private final AppModule module;

  public AppModule_ProvideFlavorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Flavor get() {
    // No provider is involved, so get() only repeats the checked module call.
    return provideFlavor(module);
  }

  public static Flavor provideFlavor(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFlavor());
  }
}
