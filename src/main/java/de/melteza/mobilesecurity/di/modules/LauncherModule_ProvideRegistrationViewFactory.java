/*
 * Exposes LauncherModule's registration view binding as a Provider. get() fetches a
 * RegistrationDialog, and the static provideRegistrationView passes it to
 * provideRegistrationContractView and returns the result typed as RegistrationContract.View.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.launcher.registration.RegistrationContract;
import de.melteza.mobilesecurity.launcher.registration.RegistrationDialog;

import javax.inject.Provider;

public final class LauncherModule_ProvideRegistrationViewFactory implements Provider {
  private final LauncherModule module;

  private final Provider<RegistrationDialog> registrationDialogProvider;

  public LauncherModule_ProvideRegistrationViewFactory(LauncherModule module, Provider<RegistrationDialog> registrationDialogProvider) {
    this.module = module;
    this.registrationDialogProvider = registrationDialogProvider;
  }

  @Override
  public RegistrationContract.View get() {
    return provideRegistrationView(module, registrationDialogProvider.get());
  }

  public static RegistrationContract.View provideRegistrationView(LauncherModule instance,
      RegistrationDialog registrationDialog) {
    // Fails with NullPointerException when the module returns null, so code that asks this factory
    // for a RegistrationContract.View never receives null.
    return Preconditions
        .checkNotNullFromProvides(instance.provideRegistrationContractView(registrationDialog));
  }
}
