/*
 * Delivers a WorkManager built by AndroidModule from a provided Context; get() forwards to
 * provideWorkManager, whose checkNotNullFromProvides guard throws NullPointerException when the
 * module yields null.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AndroidModule_ProvideWorkManagerFactory implements Provider<WorkManager> {
  private final AndroidModule module;

  private final Provider<Context> contextProvider;

  public AndroidModule_ProvideWorkManagerFactory(AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return provideWorkManager(module, contextProvider.get());
  }

  /**
   * Public and static, so the module method can be invoked with a Context already in hand.
   */
  public static WorkManager provideWorkManager(AndroidModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideWorkManager(context));
  }
}
