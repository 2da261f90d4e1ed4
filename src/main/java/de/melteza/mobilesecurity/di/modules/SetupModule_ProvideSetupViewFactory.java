/*
 * Provides SetupContract.View by taking a SetupFragment from its provider and passing it to
 * SetupModule.provideSetupContractView. The setup presenter factory takes its view through a
 * Provider of this type.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.launcher.setup.view.SetupContract;
import de.melteza.mobilesecurity.launcher.setup.view.SetupFragment;

import javax.inject.Provider;

public final class SetupModule_ProvideSetupViewFactory implements Provider {
  private final SetupModule module;

  private final Provider<SetupFragment> fragmentProvider;

  public SetupModule_ProvideSetupViewFactory(SetupModule module, Provider<SetupFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public SetupContract.View get() {
    return provideSetupView(module, fragmentProvider.get());
  }

  public static SetupContract.View provideSetupView(SetupModule instance,
      SetupFragment fragment) {
    // Rejects a null view with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSetupContractView(fragment));
  }
}
