/*
 * Provides a Locale that AndroidModule derives from a Resources object rather than a Context;
 * get() fetches Resources, and the static method rejects a null Locale with NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.res.Resources;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Locale;

public final class AndroidModule_ProvideLocaleFactory implements Provider<Locale> {
  private final AndroidModule module;

  private final Provider<Resources> resourcesProvider;

  public AndroidModule_ProvideLocaleFactory(AndroidModule module, Provider<Resources> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public Locale get() {
    // Resources are fetched again on each call, and no Locale is stored between calls.
    return provideLocale(module, resourcesProvider.get());
  }

  public static Locale provideLocale(AndroidModule instance, Resources resources) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocale(resources));
  }
}
