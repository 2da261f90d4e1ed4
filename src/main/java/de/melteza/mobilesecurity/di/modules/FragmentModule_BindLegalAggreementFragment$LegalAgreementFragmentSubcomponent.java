package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementFragment;

/**
 * Dagger subcomponent that injects one LegalAgreementFragment; the nested Factory builds it per
 * instance.
 */
public interface FragmentModule_BindLegalAggreementFragment$LegalAgreementFragmentSubcomponent extends AndroidInjector<LegalAgreementFragment> {
    interface Factory extends AndroidInjector.Factory<LegalAgreementFragment> {}
}
