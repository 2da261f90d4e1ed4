/*
 * Supplies a ConnectivityManager from ContextServiceModule, given a Context from contextProvider;
 * provideConnectivityManager throws NullPointerException through checkNotNullFromProvides when the
 * module returns null, so consumers never receive null.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextServiceModule_ProvideConnectivityManagerFactory implements Provider<ConnectivityManager> {
  private final ContextServiceModule module;

  private final Provider<Context> contextProvider;

  public ContextServiceModule_ProvideConnectivityManagerFactory(ContextServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    // The Context is fetched on every call before the module is invoked.
    return provideConnectivityManager(module, contextProvider.get());
  }

  public static ConnectivityManager provideConnectivityManager(ContextServiceModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectivityManager(context));
  }
}
