package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.WatcherService;

/**
 * Injector subcomponent for WatcherService.
 */
public interface ServiceModule_BindWatcherService$WatcherServiceSubcomponent extends AndroidInjector<WatcherService> {
  interface Factory extends AndroidInjector.Factory<WatcherService> {}
}
