/*
 * Declares the Dagger Android injector for CustomLoginFragment; the factory receives the fragment
 * and returns the injector that sets its dependencies.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.customlogin.view.CustomLoginFragment;

public abstract class FragmentModule_BindCustomLoginFragment {
  /**
   * Injector for the custom login fragment, created through its factory.
   */
  public interface CustomLoginFragmentSubcomponent extends AndroidInjector<CustomLoginFragment> {
    interface Factory extends AndroidInjector.Factory<CustomLoginFragment> {}
  }
}
