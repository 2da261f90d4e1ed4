/*
 * Wraps the platform PackageManager into the permission library's AndroidPackageManager through
 * PermissionModule. get() fetches the PackageManager from its provider and hands it to the static
 * helper, which returns the module's result.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.pm.PackageManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager;

public final class PermissionModule_ProvideAndroidPackageManagerFactory implements Provider {
  private final PermissionModule module;

  private final Provider<PackageManager> packageManagerProvider;

  public PermissionModule_ProvideAndroidPackageManagerFactory(PermissionModule module,
      Provider<PackageManager> packageManagerProvider) {
    this.module = module;
    this.packageManagerProvider = packageManagerProvider;
  }

  @Override
  public AndroidPackageManager get() {
    return provideAndroidPackageManager(module, packageManagerProvider.get());
  }

  public static AndroidPackageManager provideAndroidPackageManager(PermissionModule instance,
      PackageManager packageManager) {
    // A null from the module throws a NullPointerException here rather than reaching the class
    // being injected.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAndroidPackageManager(packageManager));
  }
}
