/*
 * Provides the injector for LegalAgreementDialog; under Dagger Android the factory receives the
 * dialog, and inject on the returned injector fills its dependencies.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementDialog;

public abstract class DialogModule_BindLegalAgreementDialog {
    /**
     * Dagger subcomponent that injects one LegalAgreementDialog; the nested Factory builds it per
     * instance.
     */
    public interface LegalAgreementDialogSubcomponent extends AndroidInjector<LegalAgreementDialog> {
        interface Factory extends AndroidInjector.Factory<LegalAgreementDialog> {}
    }
}
