/*
 * Supplies a DeviceAdminHandler straight from AntiTheftModule.provideDeviceAdminHandler. It takes
 * no further dependencies and rejects a null result.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.antitheft.lockscreen.deviceadmin.DeviceAdminHandler;

import javax.inject.Provider;

public final class AntiTheftModule_ProvideDeviceAdminHandlerFactory implements Provider<DeviceAdminHandler> {
  private final AntiTheftModule module;

  public AntiTheftModule_ProvideDeviceAdminHandlerFactory(AntiTheftModule module) {
    this.module = module;
  }

  @Override
  public DeviceAdminHandler get() {
    // Goes back to the module on every call; this class holds no instance of its own.
    return provideDeviceAdminHandler(module);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException when the module yields null.
   */
  public static DeviceAdminHandler provideDeviceAdminHandler(AntiTheftModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceAdminHandler());
  }
}
