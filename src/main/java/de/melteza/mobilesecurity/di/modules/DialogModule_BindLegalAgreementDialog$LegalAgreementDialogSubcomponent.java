package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementDialog;

/**
 * Dagger subcomponent that injects one LegalAgreementDialog; the nested Factory builds it per
 * instance.
 */
public interface DialogModule_BindLegalAgreementDialog$LegalAgreementDialogSubcomponent extends AndroidInjector<LegalAgreementDialog> {
    interface Factory extends AndroidInjector.Factory<LegalAgreementDialog> {}
}
