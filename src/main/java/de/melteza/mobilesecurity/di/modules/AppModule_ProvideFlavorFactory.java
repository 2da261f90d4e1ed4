package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.flavor.Flavor;

public final class AppModule_ProvideFlavorFactory implements Provider<Flavor> {
  public static Flavor provideFlavor(AppModule instance) {
    // Takes no inputs; a null flavor from the module throws here.
    return Preconditions.checkNotNullFromProvides(instance.provideFlavor());
  }
}
