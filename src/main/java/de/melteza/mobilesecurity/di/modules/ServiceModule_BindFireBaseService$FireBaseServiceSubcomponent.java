package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.firebase.FireBaseService;

/**
 * Injector subcomponent for FireBaseService; the nested Factory makes one per service instance.
 */
public interface ServiceModule_BindFireBaseService$FireBaseServiceSubcomponent extends AndroidInjector<FireBaseService> {
  interface Factory extends AndroidInjector.Factory<FireBaseService> {}
}
