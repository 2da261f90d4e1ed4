/*
 * Declares the Dagger Android injector for RestartServiceReceiver; create receives the receiver
 * instance and returns the injector that sets its fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.receiver.RestartServiceReceiver;

public abstract class ReceiverModule_BindRestartServiceReceiver {
  /**
   * Injector subcomponent for RestartServiceReceiver, created through the nested Factory.
   */
  public interface RestartServiceReceiverSubcomponent extends AndroidInjector<RestartServiceReceiver> {
    interface Factory extends AndroidInjector.Factory<RestartServiceReceiver> {}
  }
}
