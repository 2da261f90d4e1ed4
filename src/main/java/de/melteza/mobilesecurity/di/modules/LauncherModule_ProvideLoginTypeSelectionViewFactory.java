/*
 * Takes a LoginTypeSelectionFragment from its provider and passes it to
 * LauncherModule.provideLoginTypeSelectionContractView, returning it as the contract view. The
 * login type selection presenter factory can then take that view as its input. A null from the
 * module throws NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionContract;
import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionFragment;

import javax.inject.Provider;

public final class LauncherModule_ProvideLoginTypeSelectionViewFactory implements Provider<LoginTypeSelectionContract.View> {
  private final LauncherModule module;

  /**
   * Held as a provider, so the fragment is resolved only inside get().
   */
  private final Provider<LoginTypeSelectionFragment> loginTypeSelectionFragmentProvider;

  public LauncherModule_ProvideLoginTypeSelectionViewFactory(LauncherModule module,
      Provider<LoginTypeSelectionFragment> loginTypeSelectionFragmentProvider) {
    this.module = module;
    this.loginTypeSelectionFragmentProvider = loginTypeSelectionFragmentProvider;
  }

  @Override
  public LoginTypeSelectionContract.View get() {
    // Each call resolves the fragment afresh; no reference is kept by this factory.
    return provideLoginTypeSelectionView(module, loginTypeSelectionFragmentProvider.get());
  }

  public static LoginTypeSelectionContract.View provideLoginTypeSelectionView(
      LauncherModule instance,
      LoginTypeSelectionFragment loginTypeSelectionFragment) {
    return Preconditions.checkNotNullFromProvides(instance.provideLoginTypeSelectionContractView(loginTypeSelectionFragment));
  }
}
