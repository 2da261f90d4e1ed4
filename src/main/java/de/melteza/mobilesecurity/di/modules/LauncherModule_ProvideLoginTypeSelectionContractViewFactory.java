/*
 * Supplies the login type selection view by taking a LoginTypeSelectionFragment from an upstream
 * provider and handing it to LauncherModule, which returns the object used as the view. The
 * instance get() and the static helper share this path, so code that already holds a fragment can
 * call the helper without building the factory.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionContract;
import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionFragment;

public final class LauncherModule_ProvideLoginTypeSelectionContractViewFactory implements Provider {
  private final LauncherModule module;

  /**
   * Asked once for every get() call, and the fragment it returns goes straight to the module.
   */
  private final Provider<LoginTypeSelectionFragment> loginTypeSelectionFragmentProvider;

  public LauncherModule_ProvideLoginTypeSelectionContractViewFactory(LauncherModule module,
      Provider<LoginTypeSelectionFragment> loginTypeSelectionFragmentProvider) {
    this.module = module;
    this.loginTypeSelectionFragmentProvider = loginTypeSelectionFragmentProvider;
  }

  @Override
  public LoginTypeSelectionContract.View get() {
    return provideLoginTypeSelectionContractView(module, loginTypeSelectionFragmentProvider.get());
  }

  public static LoginTypeSelectionContract.View provideLoginTypeSelectionContractView(
      LauncherModule instance, LoginTypeSelectionFragment loginTypeSelectionFragment) {
    // If the module returns null, Dagger's Preconditions throws a NullPointerException instead of
    // handing out a missing view.
    return Preconditions.checkNotNullFromProvides(
        instance.provideLoginTypeSelectionContractView(loginTypeSelectionFragment));
  }
}
