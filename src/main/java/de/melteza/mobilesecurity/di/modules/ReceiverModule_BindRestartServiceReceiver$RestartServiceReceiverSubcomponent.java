package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.receiver.RestartServiceReceiver;

/**
 * Injector subcomponent for RestartServiceReceiver, created through the nested Factory.
 */
public interface ReceiverModule_BindRestartServiceReceiver$RestartServiceReceiverSubcomponent extends AndroidInjector<RestartServiceReceiver> {
  interface Factory extends AndroidInjector.Factory<RestartServiceReceiver> {}
}
