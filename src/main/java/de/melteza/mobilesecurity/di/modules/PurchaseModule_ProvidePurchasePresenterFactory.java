/*
 * Creates the purchase screen presenter. get() resolves the purchase view and the LoginEncryptor,
 * and the static providePurchasePresenter passes both to
 * PurchaseModule.providePurchaseContractPresenter. Nothing is stored between calls, so every get()
 * resolves both dependencies again.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.purchase.LoginEncryptor;
import de.melteza.mobilesecurity.purchase.view.PurchaseContract;

import javax.inject.Provider;

public final class PurchaseModule_ProvidePurchasePresenterFactory implements Provider {
  private final PurchaseModule module;

  private final Provider<PurchaseContract.View> purchaseViewProvider;

  private final Provider<LoginEncryptor> loginEncryptorProvider;

  public PurchaseModule_ProvidePurchasePresenterFactory(PurchaseModule module, Provider<PurchaseContract.View> purchaseViewProvider, Provider<LoginEncryptor> loginEncryptorProvider) {
    this.module = module;
    this.purchaseViewProvider = purchaseViewProvider;
    this.loginEncryptorProvider = loginEncryptorProvider;
  }

  @Override
  public PurchaseContract.Presenter get() {
    // The view is resolved before the encryptor because Java evaluates arguments left to right; if
    // the view provider fails, the encryptor is never requested.
    return providePurchasePresenter(module, purchaseViewProvider.get(), loginEncryptorProvider.get());
  }

  public static PurchaseContract.Presenter providePurchasePresenter(PurchaseModule instance,
      PurchaseContract.View purchaseView, LoginEncryptor loginEncryptor) {
    // Rejects a null result with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePurchaseContractPresenter(
        purchaseView, loginEncryptor));
  }
}
