/*
 * Resolves the setup view by obtaining a SetupFragment from its provider and passing it to
 * SetupModule; whatever the module returns is used as the view. The static helper makes the same
 * call for a fragment already in hand, and a null result throws a NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.launcher.setup.view.SetupContract;
import de.melteza.mobilesecurity.launcher.setup.view.SetupFragment;

/**
 * Exposes SetupFragment as SetupContract.View.
 */
public final class SetupModule_ProvideSetupContractViewFactory implements Provider {
  private final SetupModule module;

  private final Provider<SetupFragment> setupFragmentProvider;

  public SetupModule_ProvideSetupContractViewFactory(SetupModule module,
      Provider<SetupFragment> setupFragmentProvider) {
    this.module = module;
    this.setupFragmentProvider = setupFragmentProvider;
  }

  @Override
  public SetupContract.View get() {
    return provideSetupContractView(module, setupFragmentProvider.get());
  }

  public static SetupContract.View provideSetupContractView(SetupModule instance,
      SetupFragment setupFragment) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideSetupContractView(setupFragment));
  }
}
