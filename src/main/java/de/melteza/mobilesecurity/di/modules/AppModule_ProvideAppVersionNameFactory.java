/*
 * Supplies the app version name as a String by giving a Context to
 * AppModule.provideAppVersionName; a null name raises NullPointerException through
 * checkNotNullFromProvides rather than being injected.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideAppVersionNameFactory implements Provider<String> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideAppVersionNameFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // The module is asked again on each call, and nothing is cached.
    return provideAppVersionName(module, contextProvider.get());
  }

  public static String provideAppVersionName(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppVersionName(context));
  }
}
