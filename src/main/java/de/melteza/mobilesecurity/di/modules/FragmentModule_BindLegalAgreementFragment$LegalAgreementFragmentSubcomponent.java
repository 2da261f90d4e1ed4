package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementFragment;

/**
 * Injector for the legal agreement fragment, created through the nested factory type.
 */
public interface FragmentModule_BindLegalAgreementFragment$LegalAgreementFragmentSubcomponent extends AndroidInjector<LegalAgreementFragment> {
  interface Factory extends AndroidInjector.Factory<LegalAgreementFragment> {}
}
