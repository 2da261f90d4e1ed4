/*
 * Creates the AccountSubscriptionInteractor from an Android Context: get() fetches the Context and
 * passes it through the static helper to SettingsModule. The account settings presenter factory in
 * this package declares a provider of this interactor type.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.purchase.AccountSubscriptionInteractor;

public final class SettingsModule_ProvideAccountSubscriptionInteractorFactory implements Provider {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvideAccountSubscriptionInteractorFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountSubscriptionInteractor get() {
    return provideAccountSubscriptionInteractor(module, contextProvider.get());
  }

  public static AccountSubscriptionInteractor provideAccountSubscriptionInteractor(
      SettingsModule instance, Context context) {
    // A null interactor from the module throws a NullPointerException instead of reaching a
    // consumer.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAccountSubscriptionInteractor(context));
  }
}
