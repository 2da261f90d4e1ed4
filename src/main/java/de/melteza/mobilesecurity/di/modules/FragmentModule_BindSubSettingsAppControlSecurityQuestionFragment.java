/*
 * Declares the Dagger Android injector for SubSettingsAppControlSecurityQuestionFragment; Dagger
 * finds this factory by the fragment's class, passes the fragment to create, then injects its
 * fields through the result.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.settings.appcontrol.SubSettingsAppControlSecurityQuestionFragment;

public abstract class FragmentModule_BindSubSettingsAppControlSecurityQuestionFragment {
  /**
   * Injector for the app control security question sub settings fragment, created through the nested
   * factory type.
   */
  public interface SubSettingsAppControlSecurityQuestionFragmentSubcomponent extends AndroidInjector<SubSettingsAppControlSecurityQuestionFragment> {
    interface Factory extends AndroidInjector.Factory<SubSettingsAppControlSecurityQuestionFragment> {}
  }
}
