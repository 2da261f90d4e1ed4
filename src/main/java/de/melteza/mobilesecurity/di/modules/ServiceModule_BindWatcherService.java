/*
 * Provides WatcherService's Dagger Android injector; the nested factory takes the service and
 * returns an injector that fills its fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.WatcherService;

public abstract class ServiceModule_BindWatcherService {
  /**
   * Injector subcomponent for WatcherService.
   */
  public interface WatcherServiceSubcomponent extends AndroidInjector<WatcherService> {
    interface Factory extends AndroidInjector.Factory<WatcherService> {}
  }
}
