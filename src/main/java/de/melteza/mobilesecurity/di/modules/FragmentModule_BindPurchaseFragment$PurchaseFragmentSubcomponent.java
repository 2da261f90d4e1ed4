package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.purchase.view.PurchaseFragment;

/**
 * Injector for the purchase fragment, created through its factory.
 */
public interface FragmentModule_BindPurchaseFragment$PurchaseFragmentSubcomponent extends AndroidInjector<PurchaseFragment> {
  interface Factory extends AndroidInjector.Factory<PurchaseFragment> {}
}
