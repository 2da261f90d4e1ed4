package de.melteza.mobilesecurity.di.modules;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextServiceModule_ProvideLocationManagerFactory implements Provider<LocationManager> {
  public static LocationManager provideLocationManager(ContextServiceModule instance,
      Context context) {
    // A null system service from the module throws here rather than being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationManager(context));
  }
}
