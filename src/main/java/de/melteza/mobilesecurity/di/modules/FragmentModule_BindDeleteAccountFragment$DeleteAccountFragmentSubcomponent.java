package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.license.deleteaccount.DeleteAccountFragment;

/**
 * Injector for the delete account fragment, created through the nested factory.
 */
public interface FragmentModule_BindDeleteAccountFragment$DeleteAccountFragmentSubcomponent extends AndroidInjector<DeleteAccountFragment> {
  interface Factory extends AndroidInjector.Factory<DeleteAccountFragment> {}
}
