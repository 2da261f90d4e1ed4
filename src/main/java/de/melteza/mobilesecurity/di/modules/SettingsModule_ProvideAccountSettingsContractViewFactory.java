/*
 * Resolves the account settings view by pulling a SubSettingsAccountFragment from its provider on
 * each get() and handing it to SettingsModule, whose return value becomes the view. The static
 * helper offers the same module call to callers that already hold a fragment, and both paths throw
 * a NullPointerException if the module returns null.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.settings.account.view.AccountSettingsContract;
import de.melteza.mobilesecurity.settings.account.view.SubSettingsAccountFragment;

/**
 * Exposes SubSettingsAccountFragment as AccountSettingsContract.View.
 */
public final class SettingsModule_ProvideAccountSettingsContractViewFactory implements Provider {
  private final SettingsModule module;

  private final Provider<SubSettingsAccountFragment> accountFragmentProvider;

  public SettingsModule_ProvideAccountSettingsContractViewFactory(SettingsModule module,
      Provider<SubSettingsAccountFragment> accountFragmentProvider) {
    this.module = module;
    this.accountFragmentProvider = accountFragmentProvider;
  }

  @Override
  public AccountSettingsContract.View get() {
    return provideAccountSettingsContractView(module, accountFragmentProvider.get());
  }

  public static AccountSettingsContract.View provideAccountSettingsContractView(
      SettingsModule instance, SubSettingsAccountFragment accountFragment) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideAccountSettingsContractView(accountFragment));
  }
}
