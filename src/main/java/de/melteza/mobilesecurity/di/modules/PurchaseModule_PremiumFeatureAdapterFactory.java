/*
 * Provider for PremiumFeatureAdapter that needs only the PurchaseModule instance. get() calls the
 * static premiumFeatureAdapter, which invokes the module method of the same name.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.purchase.PremiumFeatureAdapter;

import javax.inject.Provider;

public final class PurchaseModule_PremiumFeatureAdapterFactory implements Provider {
  private final PurchaseModule module;

  public PurchaseModule_PremiumFeatureAdapterFactory(PurchaseModule module) {
    this.module = module;
  }

  @Override
  public PremiumFeatureAdapter get() {
    return premiumFeatureAdapter(module);
  }

  public static PremiumFeatureAdapter premiumFeatureAdapter(PurchaseModule instance) {
    // A null adapter from the module is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.premiumFeatureAdapter());
  }
}
