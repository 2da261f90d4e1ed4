package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.base.CorePreferences;
import de.melteza.mobilesecurity.license.licensetransfer.view.LicenseTransferContract;

import javax.inject.Provider;

/**
 * Forwards all three dependencies to the module in declaration order and rejects a null presenter.
 */
public final class LicenseTransferModule_ProvideLicenseTransferPresenterFactory implements Provider {
  public static LicenseTransferContract.Presenter provideLicenseTransferPresenter(
      LicenseTransferModule instance, LicenseTransferContract.View view,
      CorePreferences corePrefs,
      SecurePreferences securePreferencesProvider) {
    // Parameter names differ from the module's, but the positions must match its signature.
    return Preconditions.checkNotNullFromProvides(instance.provideLicenseTransferPresenter(view,
        corePrefs, securePreferencesProvider));
  }
}
