/*
 * Builds the registration presenter from four upstream dependencies: the registration view, the
 * registration interactor, the feature toggle interactor and the secure preferences. get() pulls
 * one value from each provider and passes them, in that order, through the static helper to
 * LauncherModule. A null presenter from the module ends in a NullPointerException from Dagger's
 * Preconditions rather than being handed to callers.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor;
import de.melteza.mobilesecurity.launcher.registration.RegistrationContract;
import de.melteza.mobilesecurity.launcher.registration.RegistrationInteractor;

public final class LauncherModule_ProvideRegistrationContractPresenterFactory implements Provider {
  private final LauncherModule module;

  private final Provider<RegistrationContract.View> taskViewProvider;

  private final Provider<RegistrationInteractor> interactorProvider;

  private final Provider<FeatureToggleInteractor> toggleInteractorProvider;

  private final Provider<SecurePreferences> preferencesProvider;

  public LauncherModule_ProvideRegistrationContractPresenterFactory(LauncherModule module,
      Provider<RegistrationContract.View> taskViewProvider,
      Provider<RegistrationInteractor> interactorProvider,
      Provider<FeatureToggleInteractor> toggleInteractorProvider,
      Provider<SecurePreferences> preferencesProvider) {
    this.module = module;
    this.taskViewProvider = taskViewProvider;
    this.interactorProvider = interactorProvider;
    this.toggleInteractorProvider = toggleInteractorProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RegistrationContract.Presenter get() {
    // Java evaluates arguments left to right, so the view provider is asked first and the
    // preferences provider last; every get() repeats all four lookups and makes a new module call.
    return provideRegistrationContractPresenter(module, taskViewProvider.get(), interactorProvider.get(), toggleInteractorProvider.get(), preferencesProvider.get());
  }

  public static RegistrationContract.Presenter provideRegistrationContractPresenter(
      LauncherModule instance, RegistrationContract.View taskView,
      RegistrationInteractor interactor, FeatureToggleInteractor toggleInteractor,
      SecurePreferences preferences) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideRegistrationContractPresenter(taskView, interactor, toggleInteractor,
            preferences));
  }
}
