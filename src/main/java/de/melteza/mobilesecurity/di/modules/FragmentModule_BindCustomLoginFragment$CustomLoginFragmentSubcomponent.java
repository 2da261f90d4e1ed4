package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.customlogin.view.CustomLoginFragment;

/**
 * Injector for the custom login fragment, created through its factory.
 */
public interface FragmentModule_BindCustomLoginFragment$CustomLoginFragmentSubcomponent extends AndroidInjector<CustomLoginFragment> {
  interface Factory extends AndroidInjector.Factory<CustomLoginFragment> {}
}
