package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.debugmode.DebugModeInteractor;
import de.melteza.mobilesecurity.debugmode.view.DebugModeContract$Presenter;
import de.melteza.mobilesecurity.debugmode.view.DebugModeContract$View;

public final class DebugModeModule_ProvideDebugModeContractPresenterFactory implements Provider<DebugModeContract$Presenter> {
  public static DebugModeContract$Presenter provideDebugModeContractPresenter(
      DebugModeModule instance, DebugModeContract$View view, DebugModeInteractor interactor) {
    // The presenter is built from the given view and interactor; a null result throws.
    return Preconditions.checkNotNullFromProvides(instance.provideDebugModeContractPresenter(view, interactor));
  }
}
