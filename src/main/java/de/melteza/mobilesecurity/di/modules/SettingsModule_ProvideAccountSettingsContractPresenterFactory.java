/*
 * Builds the account settings presenter from five inputs: the account settings view, the login
 * interactor, the license interactor, the secure preferences and the account subscription
 * interactor. get() pulls one value from each provider and passes them through the static helper
 * to SettingsModule, which constructs the presenter. The helper can also be called directly when
 * all five values are already in hand. A null presenter from the module stops with a
 * NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.launcher.login.LoginInteractor;
import de.melteza.mobilesecurity.license.LicenseInteractor;
import de.melteza.mobilesecurity.purchase.AccountSubscriptionInteractor;
import de.melteza.mobilesecurity.settings.account.view.AccountSettingsContract;

public final class SettingsModule_ProvideAccountSettingsContractPresenterFactory implements Provider {
  private final SettingsModule module;

  private final Provider<AccountSettingsContract.View> taskViewProvider;

  private final Provider<LoginInteractor> loginInteractorProvider;

  private final Provider<LicenseInteractor> licenseInteractorProvider;

  private final Provider<SecurePreferences> preferencesProvider;

  /**
   * The subscription interactor is the fifth and last dependency, listed after the preferences
   * both here and in the module call.
   */
  private final Provider<AccountSubscriptionInteractor> subscriptionInteractorProvider;

  public SettingsModule_ProvideAccountSettingsContractPresenterFactory(SettingsModule module,
      Provider<AccountSettingsContract.View> taskViewProvider,
      Provider<LoginInteractor> loginInteractorProvider,
      Provider<LicenseInteractor> licenseInteractorProvider,
      Provider<SecurePreferences> preferencesProvider,
      Provider<AccountSubscriptionInteractor> subscriptionInteractorProvider) {
    this.module = module;
    this.taskViewProvider = taskViewProvider;
    this.loginInteractorProvider = loginInteractorProvider;
    this.licenseInteractorProvider = licenseInteractorProvider;
    this.preferencesProvider = preferencesProvider;
    this.subscriptionInteractorProvider = subscriptionInteractorProvider;
  }

  @Override
  public AccountSettingsContract.Presenter get() {
    // Arguments are evaluated left to right, so the view provider is asked first and the
    // subscription provider last, and each get() repeats all five lookups.
    return provideAccountSettingsContractPresenter(module, taskViewProvider.get(), loginInteractorProvider.get(), licenseInteractorProvider.get(), preferencesProvider.get(), subscriptionInteractorProvider.get());
  }

  public static AccountSettingsContract.Presenter provideAccountSettingsContractPresenter(
      SettingsModule instance, AccountSettingsContract.View taskView,
      LoginInteractor loginInteractor, LicenseInteractor licenseInteractor,
      SecurePreferences preferences,
      AccountSubscriptionInteractor subscriptionInteractor) {
    // The lookup order in get() and this argument order must match the module method's parameters;
    // all five types differ, so a mismatch shows up as a compile error.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAccountSettingsContractPresenter(taskView, loginInteractor,
            licenseInteractor, preferences, subscriptionInteractor));
  }
}
