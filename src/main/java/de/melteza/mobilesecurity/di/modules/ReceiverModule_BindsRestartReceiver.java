/*
 * Declares the RestartServiceReceiver injector as an annotated Dagger subcomponent with an
 * annotated factory; Dagger generates an implementation whose create takes the receiver and whose
 * inject fills its fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.receiver.RestartServiceReceiver;

public abstract class ReceiverModule_BindsRestartReceiver {
  /**
   * Injector for RestartServiceReceiver instances, created through the nested factory.
   */
  @Subcomponent
  public interface RestartServiceReceiverSubcomponent extends AndroidInjector<RestartServiceReceiver> {
    /**
     * Factory that creates this injector for one receiver instance.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RestartServiceReceiver> { }
  }
}
