/*
 * Provides the Dagger Android injector for PackageModifiedBroadcastReceiver; the receiver is
 * passed to the factory's create, and the returned injector supplies its injected dependencies.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.scan.receiver.PackageModifiedBroadcastReceiver;

public abstract class ReceiverModule_BindPackageModifiedBroadcastReceiver {
  /**
   * Injector subcomponent for PackageModifiedBroadcastReceiver, created through the nested Factory.
   */
  public interface PackageModifiedBroadcastReceiverSubcomponent extends AndroidInjector<PackageModifiedBroadcastReceiver> {
    interface Factory extends AndroidInjector.Factory<PackageModifiedBroadcastReceiver> {}
  }
}
