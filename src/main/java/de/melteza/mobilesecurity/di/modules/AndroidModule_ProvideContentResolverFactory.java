package de.melteza.mobilesecurity.di.modules;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AndroidModule_ProvideContentResolverFactory implements Provider<ContentResolver> {
  public static ContentResolver provideContentResolver(AndroidModule instance, Context context) {
    // A null from the module fails here with an exception instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideContentResolver(context));
  }
}
