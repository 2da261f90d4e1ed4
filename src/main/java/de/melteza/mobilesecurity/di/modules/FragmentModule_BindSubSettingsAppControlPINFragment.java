/*
 * Declares the Dagger Android injector for SubSettingsAppControlPINFragment; create takes the
 * fragment instance and returns the injector whose inject call supplies its dependencies.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.settings.appcontrol.SubSettingsAppControlPINFragment;

public abstract class FragmentModule_BindSubSettingsAppControlPINFragment {
  /**
   * Injector for the app control PIN sub settings fragment, created through the nested factory.
   */
  public interface SubSettingsAppControlPINFragmentSubcomponent extends AndroidInjector<SubSettingsAppControlPINFragment> {
    interface Factory extends AndroidInjector.Factory<SubSettingsAppControlPINFragment> {}
  }
}
