package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager;
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.ApplicationInfoProvider;
import de.melteza.packagemanager.AppItemMapper;
import de.melteza.packagemanager.PackageInteractor;

public final class AppControlModule_ProvidePackageInteractorFactory implements Provider<PackageInteractor> {
  public static PackageInteractor providePackageInteractor(AppControlModule instance,
      ApplicationInfoProvider applicationInfoProvider, AppItemMapper appItemMapper,
      Context context, AndroidPackageManager androidPackageManager) {
    // Arguments are passed on in this exact order; a null result from the module throws.
    return Preconditions.checkNotNullFromProvides(instance.providePackageInteractor(applicationInfoProvider, appItemMapper, context, androidPackageManager));
  }
}
