package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AndroidModule_ProvideWorkManagerFactory implements Provider<WorkManager> {
  public static WorkManager provideWorkManager(AndroidModule instance, Context context) {
    // A null WorkManager from the module throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideWorkManager(context));
  }
}
