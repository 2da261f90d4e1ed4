/*
 * Supplies the debug-mode view contract by taking a DebugModeFragment from its provider and
 * passing it to DebugModeModule, which decides what to return. A null result from the module is
 * rejected with an exception.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.debugmode.view.DebugModeContract;
import de.melteza.mobilesecurity.debugmode.view.DebugModeFragment;

public final class DebugModeModule_ProvideDebugModeContractViewFactory implements Provider<DebugModeContract.View> {
  private final DebugModeModule module;

  private final Provider<DebugModeFragment> viewProvider;

  public DebugModeModule_ProvideDebugModeContractViewFactory(DebugModeModule module,
      Provider<DebugModeFragment> viewProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
  }

  @Override
  public DebugModeContract.View get() {
    // The fragment is fetched from its provider again on every call, so whether instances repeat
    // depends on how that provider is scoped.
    return provideDebugModeContractView(module, viewProvider.get());
  }

  public static DebugModeContract.View provideDebugModeContractView(
      DebugModeModule instance, DebugModeFragment debugModeFragment) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideDebugModeContractView(debugModeFragment));
  }
}
