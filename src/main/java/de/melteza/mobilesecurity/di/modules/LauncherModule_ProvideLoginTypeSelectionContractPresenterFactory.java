/*
 * Builds the login-type-selection presenter from its view contract alone. get() resolves the view
 * provider on each call, and LauncherModule turns that view into the presenter.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.launcher.logintypeselection.view.LoginTypeSelectionContract;

public final class LauncherModule_ProvideLoginTypeSelectionContractPresenterFactory implements Provider<LoginTypeSelectionContract.Presenter> {
  private final LauncherModule module;

  /**
   * This is the presenter's only dependency. Whatever is bound to LoginTypeSelectionContract.View
   * decides which view object arrives here.
   */
  private final Provider<LoginTypeSelectionContract.View> viewProvider;

  public LauncherModule_ProvideLoginTypeSelectionContractPresenterFactory(LauncherModule module,
      Provider<LoginTypeSelectionContract.View> viewProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
  }

  @Override
  public LoginTypeSelectionContract.Presenter get() {
    return provideLoginTypeSelectionContractPresenter(module, viewProvider.get());
  }

  public static LoginTypeSelectionContract.Presenter provideLoginTypeSelectionContractPresenter(
      LauncherModule instance, LoginTypeSelectionContract.View view) {
    // A null presenter from the module triggers a NullPointerException here instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(
        instance.provideLoginTypeSelectionContractPresenter(view));
  }
}
