/*
 * Marks the AppUpdateReceiver injector as a Dagger subcomponent with an annotated factory, so
 * Dagger generates an implementation that is built from a receiver instance and then injects that
 * receiver's fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.receiver.AppUpdateReceiver;

public abstract class ReceiverModule_BindsAppUpdateReceiver {
  /**
   * Injector for AppUpdateReceiver instances, created through the nested factory.
   */
  @Subcomponent
  public interface AppUpdateReceiverSubcomponent extends AndroidInjector<AppUpdateReceiver> {
    /**
     * Factory that creates this injector for one receiver instance.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AppUpdateReceiver> { }
  }
}
