/*
 * Supplies LicenseTransferContract.Presenter. get() resolves the view, CorePreferences and
 * SecurePreferences providers and routes them through the static provideLicenseTransferPresenter
 * into LicenseTransferModule, whose method constructs a new LicenseTransferPresenter on each call.
 * LicenseTransferModule binds the View type to the injected LicenseErrorDialog.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.base.CorePreferences;
import de.melteza.mobilesecurity.license.licensetransfer.view.LicenseTransferContract;

import javax.inject.Provider;

public final class LicenseTransferModule_ProvideLicenseTransferPresenterFactory implements Provider {
  private final LicenseTransferModule module;

  private final Provider<LicenseTransferContract.View> viewProvider;

  private final Provider<CorePreferences> corePrefsProvider;

  /**
   * Holds the provider, not a SecurePreferences value, so nothing is fetched when the factory is
   * constructed; resolution happens on each get().
   */
  private final Provider<SecurePreferences> securePreferencesProviderProvider;

  public LicenseTransferModule_ProvideLicenseTransferPresenterFactory(LicenseTransferModule module, Provider<LicenseTransferContract.View> viewProvider, Provider<CorePreferences> corePrefsProvider, Provider<SecurePreferences> securePreferencesProviderProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.corePrefsProvider = corePrefsProvider;
    this.securePreferencesProviderProvider = securePreferencesProviderProvider;
  }

  @Override
  public LicenseTransferContract.Presenter get() {
    // The providers are queried in argument order: view, core preferences, then secure
    // preferences.
    return provideLicenseTransferPresenter(module, viewProvider.get(), corePrefsProvider.get(), securePreferencesProviderProvider.get());
  }

  public static LicenseTransferContract.Presenter provideLicenseTransferPresenter(
      LicenseTransferModule instance, LicenseTransferContract.View view,
      CorePreferences corePrefs,
      SecurePreferences securePreferencesProvider) {
    // A null from the module would surface here as NullPointerException. With the module as
    // written this cannot happen, because it returns a newly constructed presenter.
    return Preconditions.checkNotNullFromProvides(instance.provideLicenseTransferPresenter(view,
        corePrefs, securePreferencesProvider));
  }
}
