/*
 * Creates the login type selection presenter from a single view, fetched from its provider and
 * handed to LauncherModule.provideLoginTypeSelectionContractPresenter. A null presenter throws
 * NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionContract;

import javax.inject.Provider;

public final class LauncherModule_ProvideLoginTypeSelectionPresenterFactory implements Provider<LoginTypeSelectionContract.Presenter> {
  private final LauncherModule module;

  /**
   * Supplies the contract view, the type that LauncherModule_ProvideLoginTypeSelectionViewFactory
   * returns.
   */
  private final Provider<LoginTypeSelectionContract.View> viewProvider;

  public LauncherModule_ProvideLoginTypeSelectionPresenterFactory(LauncherModule module,
      Provider<LoginTypeSelectionContract.View> viewProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
  }

  @Override
  public LoginTypeSelectionContract.Presenter get() {
    // The view is fetched again on every call.
    return provideLoginTypeSelectionPresenter(module, viewProvider.get());
  }

  public static LoginTypeSelectionContract.Presenter provideLoginTypeSelectionPresenter(
      LauncherModule instance, LoginTypeSelectionContract.View view) {
    return Preconditions.checkNotNullFromProvides(instance.provideLoginTypeSelectionContractPresenter(view));
  }
}
