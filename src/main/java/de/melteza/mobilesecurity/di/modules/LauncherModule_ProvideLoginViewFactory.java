package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.launcher.login.view.LoginContract;
import de.melteza.mobilesecurity.launcher.login.view.LoginDialog;

import javax.inject.Provider;

/**
 * Static helper that calls the module's login view provider and rejects a null result instead of
 * handing it to callers.
 */
public final class LauncherModule_ProvideLoginViewFactory implements Provider {
  public static LoginContract.View provideLoginView(LauncherModule instance,
      LoginDialog loginDialog) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideLoginView(loginDialog));
  }
}
