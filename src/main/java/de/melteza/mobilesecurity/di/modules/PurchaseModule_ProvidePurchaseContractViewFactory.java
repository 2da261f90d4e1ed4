/*
 * Resolves the purchase view by pulling a PurchaseFragment from its provider and passing it to
 * PurchaseModule; whatever the module returns is used as the view. The static helper repeats the
 * module call for callers that already hold a fragment, and a null result throws a
 * NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.purchase.view.PurchaseContract;
import de.melteza.mobilesecurity.purchase.view.PurchaseFragment;

/**
 * Exposes a PurchaseFragment as PurchaseContract.View.
 */
public final class PurchaseModule_ProvidePurchaseContractViewFactory implements Provider {
  private final PurchaseModule module;

  private final Provider<PurchaseFragment> purchaseFragmentProvider;

  public PurchaseModule_ProvidePurchaseContractViewFactory(PurchaseModule module,
      Provider<PurchaseFragment> purchaseFragmentProvider) {
    this.module = module;
    this.purchaseFragmentProvider = purchaseFragmentProvider;
  }

  @Override
  public PurchaseContract.View get() {
    return providePurchaseContractView(module, purchaseFragmentProvider.get());
  }

  public static PurchaseContract.View providePurchaseContractView(PurchaseModule instance,
      PurchaseFragment purchaseFragment) {
    return Preconditions.checkNotNullFromProvides(
        instance.providePurchaseContractView(purchaseFragment));
  }
}
