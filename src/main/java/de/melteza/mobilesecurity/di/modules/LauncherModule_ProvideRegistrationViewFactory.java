package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.launcher.registration.RegistrationContract;
import de.melteza.mobilesecurity.launcher.registration.RegistrationDialog;

import javax.inject.Provider;

/**
 * Static helper that asks the module for the registration view backed by the given dialog.
 */
public final class LauncherModule_ProvideRegistrationViewFactory implements Provider {
  public static RegistrationContract.View provideRegistrationView(LauncherModule instance,
      RegistrationDialog registrationDialog) {
    // A null view fails here with a NullPointerException rather than later in the presenter.
    return Preconditions
        .checkNotNullFromProvides(instance.provideRegistrationView(registrationDialog));
  }
}
