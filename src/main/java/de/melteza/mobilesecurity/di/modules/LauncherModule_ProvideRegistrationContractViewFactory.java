/*
 * Resolves the registration view by pulling a RegistrationDialog from its provider on each get()
 * and passing it to LauncherModule, whose return value becomes the view. The static helper makes
 * the same module call for callers that already hold a dialog, and both routes throw a
 * NullPointerException if the module returns null.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.launcher.registration.RegistrationContract;
import de.melteza.mobilesecurity.launcher.registration.RegistrationDialog;

/**
 * Exposes a RegistrationDialog as RegistrationContract.View through LauncherModule.
 */
public final class LauncherModule_ProvideRegistrationContractViewFactory implements Provider {
  private final LauncherModule module;

  private final Provider<RegistrationDialog> registrationDialogProvider;

  public LauncherModule_ProvideRegistrationContractViewFactory(LauncherModule module,
      Provider<RegistrationDialog> registrationDialogProvider) {
    this.module = module;
    this.registrationDialogProvider = registrationDialogProvider;
  }

  @Override
  public RegistrationContract.View get() {
    return provideRegistrationContractView(module, registrationDialogProvider.get());
  }

  public static RegistrationContract.View provideRegistrationContractView(LauncherModule instance,
      RegistrationDialog registrationDialog) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideRegistrationContractView(registrationDialog));
  }
}
