/*
 * Asks its provider for a DebugModeFragment and routes it through
 * DebugModeModule.provideDebugModeContractView. The caller receives only the contract type, which
 * DebugModeModule_ProvidesDebugModePresenterFactory can then take as its view input. A null from
 * the module throws NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.debugmode.view.DebugModeContract;
import de.melteza.mobilesecurity.debugmode.view.DebugModeFragment;

import javax.inject.Provider;

/**
 * Exposes DebugModeFragment as DebugModeContract.View through the module.
 */
public final class DebugModeModule_ProvideDebugModeViewFactory implements Provider<DebugModeContract.View> {
  private final DebugModeModule module;

  /**
   * Held as a provider, so the fragment is resolved only when get() is called.
   */
  private final Provider<DebugModeFragment> debugModeFragmentProvider;

  public DebugModeModule_ProvideDebugModeViewFactory(DebugModeModule module,
      Provider<DebugModeFragment> debugModeFragmentProvider) {
    this.module = module;
    this.debugModeFragmentProvider = debugModeFragmentProvider;
  }

  @Override
  public DebugModeContract.View get() {
    // Each call fetches the fragment again and passes it through the module again.
    return provideDebugModeView(module, debugModeFragmentProvider.get());
  }

  public static DebugModeContract.View provideDebugModeView(DebugModeModule instance,
      DebugModeFragment debugModeFragment) {
    return Preconditions.checkNotNullFromProvides(instance.provideDebugModeContractView(debugModeFragment));
  }
}
