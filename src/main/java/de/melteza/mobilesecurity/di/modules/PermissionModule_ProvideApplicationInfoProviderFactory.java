/*
 * Supplies an ApplicationInfoProvider by asking PermissionModule directly with no upstream
 * dependencies, so get() and the static helper run the same single module call.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.ApplicationInfoProvider;

public final class PermissionModule_ProvideApplicationInfoProviderFactory implements Provider {
  private final PermissionModule module;

  public PermissionModule_ProvideApplicationInfoProviderFactory(PermissionModule module) {
    this.module = module;
  }

  @Override
  public ApplicationInfoProvider get() {
    return provideApplicationInfoProvider(module);
  }

  public static ApplicationInfoProvider provideApplicationInfoProvider(PermissionModule instance) {
    // Throws a NullPointerException if the module returns null, so injected code never receives a
    // missing provider.
    return Preconditions.checkNotNullFromProvides(
        instance.provideApplicationInfoProvider());
  }
}
