package de.melteza.mobilesecurity.di.modules;

import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextServiceModule_ProvidePackageManagerFactory implements Provider<PackageManager> {
  public static PackageManager providePackageManager(ContextServiceModule instance,
      Context context) {
    // A null from the module fails here with an exception instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.providePackageManager(context));
  }
}
