/*
 * Provides an AppItemMapper that AppControlModule builds from a PermissionGroupExtractor rather
 * than a Context. get() fetches the extractor from its provider and passes it to the static
 * method, which returns the module's mapper or throws NullPointerException when the mapper is
 * null.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.PermissionGroupExtractor;
import de.melteza.packagemanager.AppItemMapper;

public final class AppControlModule_ProvideAppItemMapperFactory implements Provider<AppItemMapper> {
  private final AppControlModule module;

  private final Provider<PermissionGroupExtractor> permissionGroupExtractorProvider;

  public AppControlModule_ProvideAppItemMapperFactory(AppControlModule module, Provider<PermissionGroupExtractor> permissionGroupExtractorProvider) {
    this.module = module;
    this.permissionGroupExtractorProvider = permissionGroupExtractorProvider;
  }

  @Override
  public AppItemMapper get() {
    // The extractor is requested on every call, so the mapper receives whichever extractor the
    // provider returns at that time.
    return provideAppItemMapper(module, permissionGroupExtractorProvider.get());
  }

  public static AppItemMapper provideAppItemMapper(AppControlModule instance,
      PermissionGroupExtractor permissionGroupExtractor) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppItemMapper(permissionGroupExtractor));
  }
}
