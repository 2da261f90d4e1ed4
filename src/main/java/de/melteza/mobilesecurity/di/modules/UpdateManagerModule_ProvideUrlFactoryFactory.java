/*
 * Builds the UrlFactory from three inputs: the ServerSelector, the device Locale and the
 * CorePreferences. get() asks the providers in that order and passes the values through the static
 * helper to UpdateManagerModule, which constructs the factory. The Locale arrives from its own
 * provider rather than being read here, so whichever Locale that binding supplies, for example
 * Locale.GERMANY, is what the module receives.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.base.CorePreferences;
import de.melteza.updatemanager.network.ServerSelector;
import de.melteza.updatemanager.network.UrlFactory;

import java.util.Locale;

public final class UpdateManagerModule_ProvideUrlFactoryFactory implements Provider {
  private final UpdateManagerModule module;

  private final Provider<ServerSelector> serverSelectorProvider;

  private final Provider<Locale> deviceLocaleProvider;

  private final Provider<CorePreferences> corePreferencesProvider;

  public UpdateManagerModule_ProvideUrlFactoryFactory(UpdateManagerModule module,
      Provider<ServerSelector> serverSelectorProvider, Provider<Locale> deviceLocaleProvider,
      Provider<CorePreferences> corePreferencesProvider) {
    this.module = module;
    this.serverSelectorProvider = serverSelectorProvider;
    this.deviceLocaleProvider = deviceLocaleProvider;
    this.corePreferencesProvider = corePreferencesProvider;
  }

  @Override
  public UrlFactory get() {
    return provideUrlFactory(module, serverSelectorProvider.get(), deviceLocaleProvider.get(), corePreferencesProvider.get());
  }

  public static UrlFactory provideUrlFactory(UpdateManagerModule instance,
      ServerSelector serverSelector, Locale deviceLocale, CorePreferences corePreferences) {
    // A null UrlFactory throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(
        instance.provideUrlFactory(serverSelector, deviceLocale, corePreferences));
  }
}
