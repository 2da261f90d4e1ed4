package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.settings.account.view.SubSettingsAccountFragment;

/**
 * Injector for the account sub settings fragment, created through the nested factory.
 */
public interface FragmentModule_BindSubSettingsAccountFragment$SubSettingsAccountFragmentSubcomponent extends AndroidInjector<SubSettingsAccountFragment> {
  interface Factory extends AndroidInjector.Factory<SubSettingsAccountFragment> {}
}
