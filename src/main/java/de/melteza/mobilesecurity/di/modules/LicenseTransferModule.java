/*
 * Dagger module for the license transfer screen. It binds the LicenseErrorDialog as the contract's
 * View and builds a LicenseTransferPresenter around that View and the secure preferences.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.Module;
import dagger.Provides;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.base.CorePreferences;
import de.melteza.mobilesecurity.license.licensetransfer.view.LicenseErrorDialog;
import de.melteza.mobilesecurity.license.licensetransfer.view.LicenseTransferContract;
import de.melteza.mobilesecurity.license.licensetransfer.view.LicenseTransferPresenter;

@Module
class LicenseTransferModule {
    /**
     * Returns the injected dialog unchanged, so the View and the LicenseErrorDialog are the same
     * object.
     */
    @Provides
    LicenseTransferContract.View provideLicenseTransferView(LicenseErrorDialog view) {
        return view;
    }

    @Provides
    LicenseTransferContract.Presenter provideLicenseTransferPresenter(LicenseTransferContract.View view, CorePreferences corePreferences, SecurePreferences securePreferences) {
        // Constructs a new presenter on every call, with no reuse between injections.
        return new LicenseTransferPresenter(view, securePreferences);
    }
}
