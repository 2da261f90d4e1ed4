/*
 * Declares the Dagger Android injector for LicenseErrorDialog; the factory receives the dialog
 * instance and returns an injector whose inject call fills its fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.license.licensetransfer.view.LicenseErrorDialog;

public abstract class FragmentModule_BindLicenseTransferFragment {
    /**
     * Dagger subcomponent that injects one LicenseErrorDialog, even though the binding name refers to
     * LicenseTransferFragment.
     */
    public interface LicenseErrorDialogSubcomponent extends AndroidInjector<LicenseErrorDialog> {
        interface Factory extends AndroidInjector.Factory<LicenseErrorDialog> {}
    }
}
