/*
 * Supplies the legal-agreement presenter by handing LauncherModule the view contract plus six
 * collaborators: secure preferences, login and registration interactors, a custom intent URI
 * interpreter, and feature-toggle preferences and interactor. Each dependency sits behind its own
 * provider, so it is resolved only when get() runs, not when the factory is built. get() resolves
 * all seven in parameter order and delegates to the static method, which forwards to the module
 * and refuses a null presenter.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.customlogin.CustomIntentUriInterpreter;
import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor;
import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences;
import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementContract;
import de.melteza.mobilesecurity.launcher.login.LoginInteractor;
import de.melteza.mobilesecurity.launcher.registration.RegistrationInteractor;

public final class LauncherModule_ProvideLegalAgreementContractPresenterFactory implements Provider<LegalAgreementContract.Presenter> {
  private final LauncherModule module;

  /**
   * The view comes from a provider of the contract type, not the fragment, so whatever is bound to
   * LegalAgreementContract.View decides which object the presenter talks to.
   */
  private final Provider<LegalAgreementContract.View> viewProvider;

  private final Provider<SecurePreferences> securePreferencesProvider;

  private final Provider<LoginInteractor> loginInteractorProvider;

  private final Provider<RegistrationInteractor> registrationInteractorProvider;

  private final Provider<CustomIntentUriInterpreter> customLoginUriInterpreterProvider;

  private final Provider<FeatureTogglePreferences> featureTogglePreferencesProvider;

  private final Provider<FeatureToggleInteractor> featureToggleInteractorProvider;

  public LauncherModule_ProvideLegalAgreementContractPresenterFactory(LauncherModule module,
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
    // Each get() call queries all seven providers again, left to right, then asks the module for a
    // presenter. Whether instances repeat depends on the providers' and the module's own scoping.
    return provideLegalAgreementContractPresenter(module, viewProvider.get(), securePreferencesProvider.get(), loginInteractorProvider.get(), registrationInteractorProvider.get(), customLoginUriInterpreterProvider.get(), featureTogglePreferencesProvider.get(), featureToggleInteractorProvider.get());
  }

  public static LegalAgreementContract.Presenter provideLegalAgreementContractPresenter(
      LauncherModule instance, LegalAgreementContract.View view,
      SecurePreferences securePreferences, LoginInteractor loginInteractor,
      RegistrationInteractor registrationInteractor,
      CustomIntentUriInterpreter customLoginUriInterpreter,
      FeatureTogglePreferences featureTogglePreferences,
      FeatureToggleInteractor featureToggleInteractor) {
    // The arguments are passed through in the order the module method declares them. A null
    // presenter from the module makes checkNotNullFromProvides throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        instance.provideLegalAgreementContractPresenter(view, securePreferences, loginInteractor, registrationInteractor, customLoginUriInterpreter, featureTogglePreferences, featureToggleInteractor));
  }
}
