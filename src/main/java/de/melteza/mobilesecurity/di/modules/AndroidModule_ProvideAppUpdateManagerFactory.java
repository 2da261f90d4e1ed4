/*
 * Supplies an AppUpdateManager: get() takes a Context from contextProvider and passes it, with the
 * held AndroidModule, to provideAppUpdateManager, which throws NullPointerException through
 * checkNotNullFromProvides if the module returns null.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AndroidModule_ProvideAppUpdateManagerFactory implements Provider<AppUpdateManager> {
  private final AndroidModule module;

  private final Provider<Context> contextProvider;

  public AndroidModule_ProvideAppUpdateManagerFactory(AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppUpdateManager get() {
    // Nothing is cached, so every call fetches a Context and asks the module again.
    return provideAppUpdateManager(module, contextProvider.get());
  }

  public static AppUpdateManager provideAppUpdateManager(AndroidModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppUpdateManager(context));
  }
}
