/*
 * Supplies AccountSettingsContract.View. get() obtains a SubSettingsAccountFragment, and the
 * static provideAccountSettingsView passes it to
 * SettingsModule.provideAccountSettingsContractView; the account settings presenter factory takes
 * its view through a Provider of this type.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.settings.account.view.AccountSettingsContract;
import de.melteza.mobilesecurity.settings.account.view.SubSettingsAccountFragment;

import javax.inject.Provider;

public final class SettingsModule_ProvideAccountSettingsViewFactory implements Provider {
  private final SettingsModule module;

  private final Provider<SubSettingsAccountFragment> fragmentProvider;

  public SettingsModule_ProvideAccountSettingsViewFactory(SettingsModule module, Provider<SubSettingsAccountFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public AccountSettingsContract.View get() {
    return provideAccountSettingsView(module, fragmentProvider.get());
  }

  public static AccountSettingsContract.View provideAccountSettingsView(SettingsModule instance,
      SubSettingsAccountFragment fragment) {
    // A null view from the module is rejected with NullPointerException when it is provided.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountSettingsContractView(fragment));
  }
}
