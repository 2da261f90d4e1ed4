/*
 * Adapts a PurchaseFragment into PurchaseContract.View. get() takes the fragment from its provider
 * and hands it through the static providePurchaseView to
 * PurchaseModule.providePurchaseContractView.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.purchase.view.PurchaseContract;
import de.melteza.mobilesecurity.purchase.view.PurchaseFragment;

import javax.inject.Provider;

public final class PurchaseModule_ProvidePurchaseViewFactory implements Provider {
  private final PurchaseModule module;

  private final Provider<PurchaseFragment> purchaseFragmentProvider;

  public PurchaseModule_ProvidePurchaseViewFactory(PurchaseModule module, Provider<PurchaseFragment> purchaseFragmentProvider) {
    this.module = module;
    this.purchaseFragmentProvider = purchaseFragmentProvider;
  }

  @Override
  public PurchaseContract.View get() {
    // Each get() asks the fragment provider again; whether that returns the same fragment depends
    // on how that provider is bound.
    return providePurchaseView(module, purchaseFragmentProvider.get());
  }

  public static PurchaseContract.View providePurchaseView(PurchaseModule instance,
      PurchaseFragment purchaseFragment) {
    // Throws NullPointerException if the module returns no view.
    return Preconditions.checkNotNullFromProvides(instance
        .providePurchaseContractView(purchaseFragment));
  }
}
