/*
 * Builds the setup presenter by pairing the setup view with a SetupInteractor. get() asks the view
 * provider first and the interactor provider second, and the static helper passes both to
 * SetupModule and returns its result after a null check. Each get() repeats both lookups and the
 * module call, so presenters share a view instance only if that binding returns one.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.launcher.setup.SetupInteractor;
import de.melteza.mobilesecurity.launcher.setup.view.SetupContract;

public final class SetupModule_ProvideSetupContractPresenterFactory implements Provider {
  private final SetupModule module;

  private final Provider<SetupContract.View> taskViewProvider;

  private final Provider<SetupInteractor> setupInteractorProvider;

  public SetupModule_ProvideSetupContractPresenterFactory(SetupModule module,
      Provider<SetupContract.View> taskViewProvider,
      Provider<SetupInteractor> setupInteractorProvider) {
    this.module = module;
    this.taskViewProvider = taskViewProvider;
    this.setupInteractorProvider = setupInteractorProvider;
  }

  @Override
  public SetupContract.Presenter get() {
    return provideSetupContractPresenter(module, taskViewProvider.get(), setupInteractorProvider.get());
  }

  public static SetupContract.Presenter provideSetupContractPresenter(SetupModule instance,
      SetupContract.View taskView, SetupInteractor setupInteractor) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideSetupContractPresenter(taskView, setupInteractor));
  }
}
