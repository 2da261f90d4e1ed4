/*
 * Supplies LoginEncryptor from PurchaseModule with no other dependencies. The static helper is
 * named purchaseLoginEncryptor, while the module method it calls is provideLoginEncryptor.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.purchase.LoginEncryptor;

import javax.inject.Provider;

public final class PurchaseModule_PurchaseLoginEncryptorFactory implements Provider {
  private final PurchaseModule module;

  public PurchaseModule_PurchaseLoginEncryptorFactory(PurchaseModule module) {
    this.module = module;
  }

  @Override
  public LoginEncryptor get() {
    return purchaseLoginEncryptor(module);
  }

  public static LoginEncryptor purchaseLoginEncryptor(PurchaseModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideLoginEncryptor());
  }
}
