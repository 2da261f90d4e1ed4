/*
 * Provides PurchaseFragment's Dagger Android injector; the factory takes the fragment and returns
 * an injector that fills its fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.purchase.view.PurchaseFragment;

public abstract class FragmentModule_BindPurchaseFragment {
  /**
   * Injector for the purchase fragment, created through its factory.
   */
  public interface PurchaseFragmentSubcomponent extends AndroidInjector<PurchaseFragment> {
    interface Factory extends AndroidInjector.Factory<PurchaseFragment> {}
  }
}
