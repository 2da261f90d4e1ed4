/*
 * Builds the registration presenter on demand. get() resolves the view, the registration
 * interactor, the feature toggle interactor and the secure preferences from their providers, then
 * passes them through the static helper to LauncherModule.provideRegistrationContractPresenter.
 * The factory caches nothing, so each get() call runs the module method again and resolves every
 * dependency afresh; whether that yields a new presenter depends on the module.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor;
import de.melteza.mobilesecurity.launcher.registration.RegistrationContract;
import de.melteza.mobilesecurity.launcher.registration.RegistrationInteractor;

import javax.inject.Provider;

public final class LauncherModule_ProvideRegistrationPresenterFactory implements Provider {
  private final LauncherModule module;

  private final Provider<RegistrationContract.View> registrationViewProvider;

  private final Provider<RegistrationInteractor> registrationInteractorProvider;

  private final Provider<FeatureToggleInteractor> featureToggleInteractorProvider;

  private final Provider<SecurePreferences> securePreferencesProvider;

  public LauncherModule_ProvideRegistrationPresenterFactory(LauncherModule module, Provider<RegistrationContract.View> registrationViewProvider, Provider<RegistrationInteractor> registrationInteractorProvider, Provider<FeatureToggleInteractor> featureToggleInteractorProvider, Provider<SecurePreferences> securePreferencesProvider) {
    this.module = module;
    this.registrationViewProvider = registrationViewProvider;
    this.registrationInteractorProvider = registrationInteractorProvider;
    this.featureToggleInteractorProvider = featureToggleInteractorProvider;
    this.securePreferencesProvider = securePreferencesProvider;
  }

  @Override
  public RegistrationContract.Presenter get() {
    // Java evaluates arguments left to right, so the four providers are queried in parameter
    // order; a provider that throws stops the later ones from being resolved.
    return provideRegistrationPresenter(module, registrationViewProvider.get(), registrationInteractorProvider.get(), featureToggleInteractorProvider.get(), securePreferencesProvider.get());
  }

  public static RegistrationContract.Presenter provideRegistrationPresenter(LauncherModule instance,
      RegistrationContract.View registrationView, RegistrationInteractor registrationInteractor,
      FeatureToggleInteractor featureToggleInteractor, SecurePreferences securePreferences) {
    // A null presenter from the module raises NullPointerException through Dagger's
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance
        .provideRegistrationContractPresenter(registrationView, registrationInteractor, featureToggleInteractor, securePreferences));
  }
}
