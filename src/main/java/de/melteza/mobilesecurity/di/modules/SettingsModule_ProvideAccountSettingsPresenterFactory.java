/*
 * Assembles the account settings presenter from five graph dependencies: the account settings
 * view, LoginInteractor, LicenseInteractor, SecurePreferences and AccountSubscriptionInteractor.
 * get() resolves each provider and forwards the values, in unchanged parameter order, through the
 * static provideAccountSettingsPresenter to
 * SettingsModule.provideAccountSettingsContractPresenter. SettingsModule also has bindings that
 * build the AccountSubscriptionInteractor from a Context and the view from a
 * SubSettingsAccountFragment.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.launcher.login.LoginInteractor;
import de.melteza.mobilesecurity.license.LicenseInteractor;
import de.melteza.mobilesecurity.purchase.AccountSubscriptionInteractor;
import de.melteza.mobilesecurity.settings.account.view.AccountSettingsContract;

import javax.inject.Provider;

public final class SettingsModule_ProvideAccountSettingsPresenterFactory implements Provider {
  private final SettingsModule module;

  private final Provider<AccountSettingsContract.View> settingsViewProvider;

  private final Provider<LoginInteractor> loginInteractorProvider;

  private final Provider<LicenseInteractor> licenseInteractorProvider;

  private final Provider<SecurePreferences> securePreferencesProvider;

  private final Provider<AccountSubscriptionInteractor> accountSubscriptionInteractorProvider;

  /**
   * Only stores the providers; nothing is resolved until get(), so constructing the factory never
   * triggers the creation of any dependency.
   */
  public SettingsModule_ProvideAccountSettingsPresenterFactory(SettingsModule module, Provider<AccountSettingsContract.View> settingsViewProvider, Provider<LoginInteractor> loginInteractorProvider, Provider<LicenseInteractor> licenseInteractorProvider, Provider<SecurePreferences> securePreferencesProvider, Provider<AccountSubscriptionInteractor> accountSubscriptionInteractorProvider) {
    this.module = module;
    this.settingsViewProvider = settingsViewProvider;
    this.loginInteractorProvider = loginInteractorProvider;
    this.licenseInteractorProvider = licenseInteractorProvider;
    this.securePreferencesProvider = securePreferencesProvider;
    this.accountSubscriptionInteractorProvider = accountSubscriptionInteractorProvider;
  }

  @Override
  public AccountSettingsContract.Presenter get() {
    // The five providers are queried left to right on every call. No result is cached, so each
    // repeated get() repeats the whole resolution.
    return provideAccountSettingsPresenter(module, settingsViewProvider.get(), loginInteractorProvider.get(), licenseInteractorProvider.get(), securePreferencesProvider.get(), accountSubscriptionInteractorProvider.get());
  }

  public static AccountSettingsContract.Presenter provideAccountSettingsPresenter(
      SettingsModule instance, AccountSettingsContract.View settingsView,
      LoginInteractor loginInteractor,
      LicenseInteractor licenseInteractor, SecurePreferences securePreferences,
      AccountSubscriptionInteractor accountSubscriptionInteractor) {
    // Throws NullPointerException if the module returns null instead of a presenter.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountSettingsContractPresenter(
        settingsView, loginInteractor, licenseInteractor, securePreferences,
        accountSubscriptionInteractor));
  }
}
