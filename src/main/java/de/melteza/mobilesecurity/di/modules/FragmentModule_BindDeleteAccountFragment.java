/*
 * Provides the Dagger Android injector for DeleteAccountFragment; create receives the fragment,
 * and the returned injector sets its injected fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.license.deleteaccount.DeleteAccountFragment;

public abstract class FragmentModule_BindDeleteAccountFragment {
  /**
   * Injector for the delete account fragment, created through the nested factory.
   */
  public interface DeleteAccountFragmentSubcomponent extends AndroidInjector<DeleteAccountFragment> {
    interface Factory extends AndroidInjector.Factory<DeleteAccountFragment> {}
  }
}
