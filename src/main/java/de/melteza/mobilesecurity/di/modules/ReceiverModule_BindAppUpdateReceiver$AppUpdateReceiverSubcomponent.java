package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.receiver.AppUpdateReceiver;

/**
 * Subcomponent that injects fields into AppUpdateReceiver; its Factory creates one per instance.
 */
public interface ReceiverModule_BindAppUpdateReceiver$AppUpdateReceiverSubcomponent extends AndroidInjector<AppUpdateReceiver> {
  interface Factory extends AndroidInjector.Factory<AppUpdateReceiver> {}
}
