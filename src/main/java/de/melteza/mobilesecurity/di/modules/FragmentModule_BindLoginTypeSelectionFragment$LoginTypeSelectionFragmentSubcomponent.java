package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionFragment;

/**
 * Injector for the login type selection fragment, created through the nested factory.
 */
public interface FragmentModule_BindLoginTypeSelectionFragment$LoginTypeSelectionFragmentSubcomponent extends AndroidInjector<LoginTypeSelectionFragment> {
  interface Factory extends AndroidInjector.Factory<LoginTypeSelectionFragment> {}
}
