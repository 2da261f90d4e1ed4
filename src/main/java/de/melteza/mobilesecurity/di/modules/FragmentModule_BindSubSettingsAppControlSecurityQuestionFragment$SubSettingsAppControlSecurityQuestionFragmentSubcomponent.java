package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.settings.appcontrol.SubSettingsAppControlSecurityQuestionFragment;

/**
 * Injector for the app control security question sub settings fragment, created through the nested
 * factory type.
 */
public interface FragmentModule_BindSubSettingsAppControlSecurityQuestionFragment$SubSettingsAppControlSecurityQuestionFragmentSubcomponent extends AndroidInjector<SubSettingsAppControlSecurityQuestionFragment> {
  interface Factory extends AndroidInjector.Factory<SubSettingsAppControlSecurityQuestionFragment> {}
}
