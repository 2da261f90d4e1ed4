package de.melteza.mobilesecurity.di.modules;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextServiceModule_ProvideConnectivityManagerFactory implements Provider<ConnectivityManager> {
  public static ConnectivityManager provideConnectivityManager(ContextServiceModule instance,
      Context context) {
    // A null system service from the module throws here rather than being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideConnectivityManager(context));
  }
}
