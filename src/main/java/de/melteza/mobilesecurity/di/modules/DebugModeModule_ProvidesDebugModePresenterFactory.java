/*
 * Creates the DebugModeContract.Presenter by pulling a view and a DebugModeInteractor from their
 * providers at call time. Both are passed to DebugModeModule.provideDebugModeContractPresenter.
 * The view type matches the output of DebugModeModule_ProvideDebugModeViewFactory.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.debugmode.DebugModeInteractor;
import de.melteza.mobilesecurity.debugmode.view.DebugModeContract;

import javax.inject.Provider;

public final class DebugModeModule_ProvidesDebugModePresenterFactory implements Provider<DebugModeContract.Presenter> {
  private final DebugModeModule module;

  private final Provider<DebugModeContract.View> viewProvider;

  private final Provider<DebugModeInteractor> interactorProvider;

  public DebugModeModule_ProvidesDebugModePresenterFactory(DebugModeModule module,
      Provider<DebugModeContract.View> viewProvider,
      Provider<DebugModeInteractor> interactorProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public DebugModeContract.Presenter get() {
    // Left-to-right argument evaluation resolves the view before the interactor. An exception from
    // the view provider means the interactor is never requested.
    return providesDebugModePresenter(module, viewProvider.get(), interactorProvider.get());
  }

  /**
   * Static entry for callers holding both values; a null from the module throws
   * NullPointerException.
   */
  public static DebugModeContract.Presenter providesDebugModePresenter(DebugModeModule instance,
      DebugModeContract.View view, DebugModeInteractor interactor) {
    return Preconditions.checkNotNullFromProvides(instance.provideDebugModeContractPresenter(view, interactor));
  }
}
