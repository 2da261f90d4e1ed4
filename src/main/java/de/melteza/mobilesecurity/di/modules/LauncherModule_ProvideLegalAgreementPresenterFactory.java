/*
 * Assembles the legal agreement presenter from seven inputs: its view, SecurePreferences, the
 * login and registration interactors, a CustomIntentUriInterpreter, and the feature toggle
 * preferences and interactor. All seven come from providers when get() runs and are handed
 * unchanged to LauncherModule.provideLegalAgreementContractPresenter. The factory itself holds
 * only the module and the providers, so every call resolves the full set again. A null presenter
 * throws NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.customlogin.CustomIntentUriInterpreter;
import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor;
import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences;
import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementContract;
import de.melteza.mobilesecurity.launcher.login.LoginInteractor;
import de.melteza.mobilesecurity.launcher.registration.RegistrationInteractor;

import javax.inject.Provider;

public final class LauncherModule_ProvideLegalAgreementPresenterFactory implements Provider<LegalAgreementContract.Presenter> {
  private final LauncherModule module;

  /**
   * Supplies the contract view, the type that LauncherModule_ProvideLegalAgreementViewFactory
   * returns.
   */
  private final Provider<LegalAgreementContract.View> viewProvider;

  private final Provider<SecurePreferences> securePreferencesProvider;

  private final Provider<LoginInteractor> loginInteractorProvider;

  private final Provider<RegistrationInteractor> registrationInteractorProvider;

  /**
   * Despite its name, this field supplies a CustomIntentUriInterpreter, which is passed to the
   * module in the fifth dependency slot.
   */
  private final Provider<CustomIntentUriInterpreter> customLoginUriInterpreterProvider;

  private final Provider<FeatureTogglePreferences> featureTogglePreferencesProvider;

  private final Provider<FeatureToggleInteractor> featureToggleInteractorProvider;

  public LauncherModule_ProvideLegalAgreementPresenterFactory(LauncherModule module,
      Provider<LegalAgreementContract.View> viewProvider,
      Provider<SecurePreferences> securePreferencesProvider,
      Provider<LoginInteractor> loginInteractorProvider,
      Provider<RegistrationInteractor> registrationInteractorProvider,
      Provider<CustomIntentUriInterpreter> customLoginUriInterpreterProvider,
      Provider<FeatureTogglePreferences> featureTogglePreferencesProvider,
      Provider<FeatureToggleInteractor> featureToggleInteractorProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.securePreferencesProvider = securePreferencesProvider;
    this.loginInteractorProvider = loginInteractorProvider;
    this.registrationInteractorProvider = registrationInteractorProvider;
    this.customLoginUriInterpreterProvider = customLoginUriInterpreterProvider;
    this.featureTogglePreferencesProvider = featureTogglePreferencesProvider;
    this.featureToggleInteractorProvider = featureToggleInteractorProvider;
  }

  @Override
  public LegalAgreementContract.Presenter get() {
    // Arguments are evaluated left to right, so the view provider runs first and the
    // FeatureToggleInteractor provider last. An exception part way through skips the rest.
    return provideLegalAgreementPresenter(module, viewProvider.get(), securePreferencesProvider.get(), loginInteractorProvider.get(), registrationInteractorProvider.get(), customLoginUriInterpreterProvider.get(), featureTogglePreferencesProvider.get(), featureToggleInteractorProvider.get());
  }

  /**
   * Static entry for callers that already have the seven values. The module receives them in
   * exactly this order, with no checks on individual arguments here.
   */
  public static LegalAgreementContract.Presenter provideLegalAgreementPresenter(
      LauncherModule instance, LegalAgreementContract.View view,
      SecurePreferences securePreferences, LoginInteractor loginInteractor,
      RegistrationInteractor registrationInteractor,
      CustomIntentUriInterpreter customLoginUriInterpreter,
      FeatureTogglePreferences featureTogglePreferences,
      FeatureToggleInteractor featureToggleInteractor) {
    return Preconditions.checkNotNullFromProvides(instance.provideLegalAgreementContractPresenter(view, securePreferences, loginInteractor, registrationInteractor, customLoginUriInterpreter, featureTogglePreferences, featureToggleInteractor));
  }
}
