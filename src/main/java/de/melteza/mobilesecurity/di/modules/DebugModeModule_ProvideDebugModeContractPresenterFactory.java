/*
 * Supplies a DebugModeContract.Presenter that DebugModeModule builds from a DebugModeContract.View
 * and a DebugModeInteractor. get() obtains both from their providers, and the static method
 * forwards them, throwing NullPointerException through checkNotNullFromProvides when the module
 * yields null.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.debugmode.DebugModeInteractor;
import de.melteza.mobilesecurity.debugmode.view.DebugModeContract;

public final class DebugModeModule_ProvideDebugModeContractPresenterFactory implements Provider<DebugModeContract.Presenter> {
  private final DebugModeModule module;

  private final Provider<DebugModeContract.View> viewProvider;

  private final Provider<DebugModeInteractor> interactorProvider;

  public DebugModeModule_ProvideDebugModeContractPresenterFactory(DebugModeModule module, Provider<DebugModeContract.View> viewProvider, Provider<DebugModeInteractor> interactorProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public DebugModeContract.Presenter get() {
    // The view is fetched before the interactor, so a failing view provider keeps the interactor
    // from being requested; each call repeats both lookups and the module call.
    return provideDebugModeContractPresenter(module, viewProvider.get(), interactorProvider.get());
  }

  public static DebugModeContract.Presenter provideDebugModeContractPresenter(
      DebugModeModule instance, DebugModeContract.View view, DebugModeInteractor interactor) {
    return Preconditions.checkNotNullFromProvides(instance.provideDebugModeContractPresenter(view, interactor));
  }
}
