/*
 * Exposes a LoginDialog as the LoginContract.View contract by passing it through LauncherModule.
 * get() fetches the dialog from its provider on each call.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.launcher.login.view.LoginContract;
import de.melteza.mobilesecurity.launcher.login.view.LoginDialog;

public final class LauncherModule_ProvideLoginContractViewFactory implements Provider<LoginContract.View> {
  private final LauncherModule module;

  private final Provider<LoginDialog> viewProvider;

  public LauncherModule_ProvideLoginContractViewFactory(LauncherModule module,
      Provider<LoginDialog> viewProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
  }

  @Override
  public LoginContract.View get() {
    return provideLoginContractView(module, viewProvider.get());
  }

  public static LoginContract.View provideLoginContractView(LauncherModule instance,
      LoginDialog loginDialog) {
    // A null result from the module's view method throws a NullPointerException instead of being
    // handed to whoever injects the view contract.
    return Preconditions.checkNotNullFromProvides(
        instance.provideLoginContractView(loginDialog));
  }
}
