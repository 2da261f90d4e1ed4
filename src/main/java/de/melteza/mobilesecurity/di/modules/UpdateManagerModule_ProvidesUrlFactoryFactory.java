/*
 * Builds the UrlFactory from a ServerSelector, a Locale and CorePreferences. get() resolves the
 * three providers, and the static providesUrlFactory hands them to
 * UpdateManagerModule.provideUrlFactory. The result feeds both the Retrofit binding and the
 * gateway binding in this package.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.base.CorePreferences;
import de.melteza.updatemanager.network.ServerSelector;
import de.melteza.updatemanager.network.UrlFactory;

import java.util.Locale;

import javax.inject.Provider;

public final class UpdateManagerModule_ProvidesUrlFactoryFactory implements Provider {
  private final UpdateManagerModule module;

  private final Provider<ServerSelector> serverSelectorProvider;

  /**
   * The Locale is whatever the graph binds for java.util.Locale; this factory neither chooses nor
   * alters it.
   */
  private final Provider<Locale> localeProvider;

  private final Provider<CorePreferences> corePreferencesProvider;

  public UpdateManagerModule_ProvidesUrlFactoryFactory(UpdateManagerModule module, Provider<ServerSelector> serverSelectorProvider, Provider<Locale> localeProvider, Provider<CorePreferences> corePreferencesProvider) {
    this.module = module;
    this.serverSelectorProvider = serverSelectorProvider;
    this.localeProvider = localeProvider;
    this.corePreferencesProvider = corePreferencesProvider;
  }

  @Override
  public UrlFactory get() {
    // The providers are queried left to right on every call: server selector, locale, then core
    // preferences.
    return providesUrlFactory(module, serverSelectorProvider.get(), localeProvider.get(), corePreferencesProvider.get());
  }

  public static UrlFactory providesUrlFactory(UpdateManagerModule instance,
      ServerSelector serverSelector, Locale locale, CorePreferences corePreferences) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance
        .provideUrlFactory(serverSelector, locale, corePreferences));
  }
}
