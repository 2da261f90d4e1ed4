package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.purchase.AccountSubscriptionInteractor;

import javax.inject.Provider;

/**
 * Takes the account subscription interactor, built from the context by the module, and rejects
 * null.
 */
public final class SettingsModule_ProvidesAccountSubscriptionInteractorFactory implements Provider {
  public static AccountSubscriptionInteractor providesAccountSubscriptionInteractor(
      SettingsModule instance, Context context) {
    return Preconditions
        .checkNotNullFromProvides(instance.providesAccountSubscriptionInteractor(context));
  }
}
