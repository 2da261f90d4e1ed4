package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.launcher.login.LoginInteractor;
import de.melteza.mobilesecurity.license.LicenseInteractor;
import de.melteza.mobilesecurity.purchase.AccountSubscriptionInteractor;
import de.melteza.mobilesecurity.settings.account.view.AccountSettingsContract;

import javax.inject.Provider;

/**
 * Builds the account settings presenter from its view and four collaborators, and rejects a null
 * result.
 */
public final class SettingsModule_ProvideAccountSettingsPresenterFactory implements Provider {
  public static AccountSettingsContract.Presenter provideAccountSettingsPresenter(
      SettingsModule instance, AccountSettingsContract.View settingsView,
      LoginInteractor loginInteractor,
      LicenseInteractor licenseInteractor, SecurePreferences securePreferences,
      AccountSubscriptionInteractor accountSubscriptionInteractor) {
    // The five arguments must stay in the module's declared order, because several have distinct
    // types but equal roles.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountSettingsPresenter(
        settingsView, loginInteractor, licenseInteractor, securePreferences,
        accountSubscriptionInteractor));
  }
}
