/*
 * Static setters that write a presenter and a SecurePreferences instance straight into a
 * PurchaseFragment's fields, overwriting any earlier value.
 */
package de.melteza.mobilesecurity.purchase.view;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;

public final class PurchaseFragment_MembersInjector {
  public static void injectPresenter(PurchaseFragment instance, PurchaseContract.Presenter presenter
  ) {
    instance.presenter = presenter;
  }

  public static void injectSecurePreferences(PurchaseFragment instance,
      SecurePreferences securePreferences) {
    instance.securePreferences = securePreferences;
  }
}
