package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideAppVersionNameFactory implements Provider<String> {
  public static String provideAppVersionName(AppModule instance, Context context) {
    // Bound as a plain String, so a null version name throws here rather than being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideAppVersionName(context));
  }
}
