/*
 * Declares a Dagger Android injector for LegalAgreementFragment; its factory takes the fragment
 * and returns the injector that fills that fragment's injected fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementFragment;

public abstract class FragmentModule_BindLegalAggreementFragment {
    /**
     * Dagger subcomponent that injects one LegalAgreementFragment; the nested Factory builds it per
     * instance.
     */
    public interface LegalAgreementFragmentSubcomponent extends AndroidInjector<LegalAgreementFragment> {
        interface Factory extends AndroidInjector.Factory<LegalAgreementFragment> {}
    }
}
