/*
 * Supplies a Locale by fetching Resources from its provider and passing them to
 * AndroidModule.provideLocale, which makes the Locale depend on the current Resources.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.res.Resources;

import dagger.internal.Preconditions;

import java.util.Locale;

import javax.inject.Provider;

public final class AndroidModule_ProvidesLocaleFactory implements Provider<Locale> {
  private final AndroidModule module;

  private final Provider<Resources> resourcesProvider;

  public AndroidModule_ProvidesLocaleFactory(AndroidModule module,
      Provider<Resources> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public Locale get() {
    // Nothing is cached here, so each call fetches Resources again and asks the module again.
    return providesLocale(module, resourcesProvider.get());
  }

  /**
   * Static so callers that already hold Resources can skip the factory. checkNotNullFromProvides
   * throws NullPointerException if the module returns null.
   */
  public static Locale providesLocale(AndroidModule instance, Resources resources) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocale(resources));
  }
}
