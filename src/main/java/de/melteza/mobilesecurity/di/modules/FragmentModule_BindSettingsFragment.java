/*
 * Declares the Dagger Android injector for SettingsFragment; create receives the fragment and
 * returns the injector that sets its dependencies.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.settings.main.view.SettingsFragment;

public abstract class FragmentModule_BindSettingsFragment {
  /**
   * Injector for the settings fragment, created through its factory.
   */
  public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
    interface Factory extends AndroidInjector.Factory<SettingsFragment> {}
  }
}
