/*
 * Creates the setup screen presenter. get() resolves the SetupContract.View and the
 * SetupInteractor and passes them through the static provideSetupPresenter to
 * SetupModule.provideSetupContractPresenter. The factory keeps no instance, so each get() call
 * resolves both dependencies again.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.launcher.setup.SetupInteractor;
import de.melteza.mobilesecurity.launcher.setup.view.SetupContract;

import javax.inject.Provider;

public final class SetupModule_ProvideSetupPresenterFactory implements Provider {
  private final SetupModule module;

  private final Provider<SetupContract.View> setupViewProvider;

  private final Provider<SetupInteractor> setupInteractorProvider;

  public SetupModule_ProvideSetupPresenterFactory(SetupModule module, Provider<SetupContract.View> setupViewProvider, Provider<SetupInteractor> setupInteractorProvider) {
    this.module = module;
    this.setupViewProvider = setupViewProvider;
    this.setupInteractorProvider = setupInteractorProvider;
  }

  @Override
  public SetupContract.Presenter get() {
    // The view comes first and the interactor second, matching the module method's parameter
    // order.
    return provideSetupPresenter(module, setupViewProvider.get(), setupInteractorProvider.get());
  }

  public static SetupContract.Presenter provideSetupPresenter(SetupModule instance,
      SetupContract.View setupView, SetupInteractor setupInteractor) {
    // A null presenter fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance
        .provideSetupContractPresenter(setupView, setupInteractor));
  }
}
