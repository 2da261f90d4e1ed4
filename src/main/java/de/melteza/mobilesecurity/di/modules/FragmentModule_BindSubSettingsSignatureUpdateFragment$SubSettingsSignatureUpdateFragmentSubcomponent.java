package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.settings.signatureupdate.view.SubSettingsSignatureUpdateFragment;

/**
 * Injector for the signature update sub settings fragment, created through the nested factory.
 */
public interface FragmentModule_BindSubSettingsSignatureUpdateFragment$SubSettingsSignatureUpdateFragmentSubcomponent extends AndroidInjector<SubSettingsSignatureUpdateFragment> {
  interface Factory extends AndroidInjector.Factory<SubSettingsSignatureUpdateFragment> {}
}
