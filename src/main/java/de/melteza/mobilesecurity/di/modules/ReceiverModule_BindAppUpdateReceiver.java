/*
 * Declares the Dagger Android injector for AppUpdateReceiver; the factory takes the receiver
 * instance and returns an injector whose inject call fills its fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.receiver.AppUpdateReceiver;

public abstract class ReceiverModule_BindAppUpdateReceiver {
  /**
   * Subcomponent that injects fields into AppUpdateReceiver; its Factory creates one per instance.
   */
  public interface AppUpdateReceiverSubcomponent extends AndroidInjector<AppUpdateReceiver> {
    interface Factory extends AndroidInjector.Factory<AppUpdateReceiver> {}
  }
}
