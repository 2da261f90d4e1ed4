/*
 * Provides the Dagger Android injector for SubSettingsAppControlRecoveryEmailFragment; the factory
 * receives the fragment, and calling inject on the returned injector fills that fragment's
 * injected members.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.settings.appcontrol.SubSettingsAppControlRecoveryEmailFragment;

public abstract class FragmentModule_BindSubSettingsAppControlRecoveryEmailFragment {
  /**
   * Injector for the app control recovery email sub settings fragment, created through the nested
   * factory type.
   */
  public interface SubSettingsAppControlRecoveryEmailFragmentSubcomponent extends AndroidInjector<SubSettingsAppControlRecoveryEmailFragment> {
    interface Factory extends AndroidInjector.Factory<SubSettingsAppControlRecoveryEmailFragment> {}
  }
}
