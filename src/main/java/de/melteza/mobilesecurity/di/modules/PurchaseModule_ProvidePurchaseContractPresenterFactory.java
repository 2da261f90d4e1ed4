/*
 * Builds the purchase presenter from the purchase view and a LoginEncryptor. get() asks the view
 * provider first and the encryptor provider second, then passes both through the static helper to
 * PurchaseModule, which decides how the presenter is built. A null presenter throws a
 * NullPointerException from Dagger's Preconditions.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.purchase.LoginEncryptor;
import de.melteza.mobilesecurity.purchase.view.PurchaseContract;

public final class PurchaseModule_ProvidePurchaseContractPresenterFactory implements Provider {
  private final PurchaseModule module;

  private final Provider<PurchaseContract.View> purchaseContractViewProvider;

  /**
   * Asked again on every get(), so the scope of the LoginEncryptor binding decides whether
   * successive presenters share one encryptor.
   */
  private final Provider<LoginEncryptor> encryptorProvider;

  public PurchaseModule_ProvidePurchaseContractPresenterFactory(PurchaseModule module,
      Provider<PurchaseContract.View> purchaseContractViewProvider,
      Provider<LoginEncryptor> encryptorProvider) {
    this.module = module;
    this.purchaseContractViewProvider = purchaseContractViewProvider;
    this.encryptorProvider = encryptorProvider;
  }

  @Override
  public PurchaseContract.Presenter get() {
    return providePurchaseContractPresenter(module, purchaseContractViewProvider.get(), encryptorProvider.get());
  }

  public static PurchaseContract.Presenter providePurchaseContractPresenter(
      PurchaseModule instance, PurchaseContract.View purchaseContractView, LoginEncryptor encryptor) {
    return Preconditions.checkNotNullFromProvides(
        instance.providePurchaseContractPresenter(purchaseContractView, encryptor));
  }
}
