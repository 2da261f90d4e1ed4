/*
 * Provides the Dagger Android injector for FireBaseService; the factory receives the service
 * instance and returns the injector whose inject call fills its fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.firebase.FireBaseService;

public abstract class ServiceModule_BindFireBaseService {
  /**
   * Injector subcomponent for FireBaseService; the nested Factory makes one per service instance.
   */
  public interface FireBaseServiceSubcomponent extends AndroidInjector<FireBaseService> {
    interface Factory extends AndroidInjector.Factory<FireBaseService> {}
  }
}
