/*
 * Supplies AccountSubscriptionInteractor by resolving a Context and passing it to
 * SettingsModule.provideAccountSubscriptionInteractor. The static helper is public so it can be
 * called with a Context already in hand, without going through a provider.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.purchase.AccountSubscriptionInteractor;

import javax.inject.Provider;

public final class SettingsModule_ProvidesAccountSubscriptionInteractorFactory implements Provider {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvidesAccountSubscriptionInteractorFactory(SettingsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountSubscriptionInteractor get() {
    return providesAccountSubscriptionInteractor(module, contextProvider.get());
  }

  public static AccountSubscriptionInteractor providesAccountSubscriptionInteractor(
      SettingsModule instance, Context context) {
    // Throws NullPointerException if the module returns a null interactor.
    return Preconditions
        .checkNotNullFromProvides(instance.provideAccountSubscriptionInteractor(context));
  }
}
