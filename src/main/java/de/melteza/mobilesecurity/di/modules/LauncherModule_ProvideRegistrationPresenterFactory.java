package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.featuretoggle.FeatureToggleInteractor;
import de.melteza.mobilesecurity.launcher.registration.RegistrationContract;
import de.melteza.mobilesecurity.launcher.registration.RegistrationInteractor;

import javax.inject.Provider;

/**
 * Builds the registration presenter through the module and turns a null result into an immediate
 * failure.
 */
public final class LauncherModule_ProvideRegistrationPresenterFactory implements Provider {
  public static RegistrationContract.Presenter provideRegistrationPresenter(LauncherModule instance,
      RegistrationContract.View registrationView, RegistrationInteractor registrationInteractor,
      FeatureToggleInteractor featureToggleInteractor, SecurePreferences securePreferences) {
    // Arguments are passed in the same order the module method declares them, so their order must
    // stay in step with that signature.
    return Preconditions.checkNotNullFromProvides(instance
        .provideRegistrationPresenter(registrationView, registrationInteractor, featureToggleInteractor, securePreferences));
  }
}
