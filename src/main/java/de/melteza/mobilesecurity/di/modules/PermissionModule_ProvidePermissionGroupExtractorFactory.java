/*
 * Supplies a PermissionGroupExtractor from PermissionModule without any inputs; each get()
 * delegates to the static helper, which calls the module once per request.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.PermissionGroupExtractor;

public final class PermissionModule_ProvidePermissionGroupExtractorFactory implements Provider {
  private final PermissionModule module;

  public PermissionModule_ProvidePermissionGroupExtractorFactory(PermissionModule module) {
    this.module = module;
  }

  @Override
  public PermissionGroupExtractor get() {
    return providePermissionGroupExtractor(module);
  }

  public static PermissionGroupExtractor providePermissionGroupExtractor(PermissionModule instance) {
    // Dagger's Preconditions turns a null module result into a NullPointerException at the point
    // of injection.
    return Preconditions.checkNotNullFromProvides(
        instance.providePermissionGroupExtractor());
  }
}
