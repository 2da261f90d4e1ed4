/*
 * Declares the Dagger Android injector for EndUserLicenseAgreementDialog; Dagger looks up the
 * factory by the dialog's class, passes the dialog to create, then injects it.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.legalagreement.view.EndUserLicenseAgreementDialog;

public abstract class DialogModule_BindEndUserLicenseAgreementDialog {
  /**
   * Injector for the end user license agreement dialog, created through the nested factory.
   */
  public interface EndUserLicenseAgreementDialogSubcomponent extends AndroidInjector<EndUserLicenseAgreementDialog> {
    interface Factory extends AndroidInjector.Factory<EndUserLicenseAgreementDialog> {}
  }
}
