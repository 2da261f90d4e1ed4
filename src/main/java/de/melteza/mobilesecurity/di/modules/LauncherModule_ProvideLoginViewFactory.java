/*
 * Connects the dependency graph to LauncherModule's login view binding. get() takes a LoginDialog
 * from its provider and hands it to the static provideLoginView, which calls the module and
 * rejects a null result.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.launcher.login.view.LoginContract;
import de.melteza.mobilesecurity.launcher.login.view.LoginDialog;

import javax.inject.Provider;

public final class LauncherModule_ProvideLoginViewFactory implements Provider {
  private final LauncherModule module;

  private final Provider<LoginDialog> loginDialogProvider;

  public LauncherModule_ProvideLoginViewFactory(LauncherModule module, Provider<LoginDialog> loginDialogProvider) {
    this.module = module;
    this.loginDialogProvider = loginDialogProvider;
  }

  @Override
  public LoginContract.View get() {
    return provideLoginView(module, loginDialogProvider.get());
  }

  public static LoginContract.View provideLoginView(LauncherModule instance,
      LoginDialog loginDialog) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // missing view fails here rather than at its first use.
    return Preconditions.checkNotNullFromProvides(instance.provideLoginContractView(loginDialog));
  }
}
