/*
 * Provides the Dagger Android injector for LoginTypeSelectionFragment; create takes the fragment,
 * and the injector it returns sets that fragment's injected members.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionFragment;

public abstract class FragmentModule_BindLoginTypeSelectionFragment {
  /**
   * Injector for the login type selection fragment, created through the nested factory.
   */
  public interface LoginTypeSelectionFragmentSubcomponent extends AndroidInjector<LoginTypeSelectionFragment> {
    interface Factory extends AndroidInjector.Factory<LoginTypeSelectionFragment> {}
  }
}
