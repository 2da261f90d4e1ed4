/*
 * Supplies the LoginEncryptor by calling PurchaseModule with no inputs; get() and the static
 * helper share one path, and a null result throws a NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.purchase.LoginEncryptor;

public final class PurchaseModule_ProvideLoginEncryptorFactory implements Provider {
  private final PurchaseModule module;

  public PurchaseModule_ProvideLoginEncryptorFactory(PurchaseModule module) {
    this.module = module;
  }

  @Override
  public LoginEncryptor get() {
    return provideLoginEncryptor(module);
  }

  public static LoginEncryptor provideLoginEncryptor(PurchaseModule instance) {
    // The purchase presenter factory in this package takes a LoginEncryptor through its own
    // provider.
    return Preconditions.checkNotNullFromProvides(
        instance.provideLoginEncryptor());
  }
}
