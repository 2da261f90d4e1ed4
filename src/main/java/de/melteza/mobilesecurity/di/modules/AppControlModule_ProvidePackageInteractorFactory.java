/*
 * Builds a PackageInteractor through AppControlModule from four inputs, each drawn from its own
 * provider: an ApplicationInfoProvider, an AppItemMapper, a Context and an AndroidPackageManager.
 * get() pulls all four and forwards them to the static method, which throws NullPointerException
 * via checkNotNullFromProvides when the module returns null.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.AndroidPackageManager;
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.ApplicationInfoProvider;
import de.melteza.packagemanager.AppItemMapper;
import de.melteza.packagemanager.PackageInteractor;

public final class AppControlModule_ProvidePackageInteractorFactory implements Provider<PackageInteractor> {
  private final AppControlModule module;

  private final Provider<ApplicationInfoProvider> applicationInfoProviderProvider;

  private final Provider<AppItemMapper> appItemMapperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AndroidPackageManager> androidPackageManagerProvider;

  /**
   * The constructor only stores the providers; none of them is queried until get() runs.
   */
  public AppControlModule_ProvidePackageInteractorFactory(AppControlModule module, Provider<ApplicationInfoProvider> applicationInfoProviderProvider, Provider<AppItemMapper> appItemMapperProvider, Provider<Context> contextProvider, Provider<AndroidPackageManager> androidPackageManagerProvider) {
    this.module = module;
    this.applicationInfoProviderProvider = applicationInfoProviderProvider;
    this.appItemMapperProvider = appItemMapperProvider;
    this.contextProvider = contextProvider;
    this.androidPackageManagerProvider = androidPackageManagerProvider;
  }

  @Override
  public PackageInteractor get() {
    // Java evaluates these arguments left to right. If the AppItemMapper provider throws, the
    // ApplicationInfoProvider has already been queried, while the Context and
    // AndroidPackageManager providers never are.
    return providePackageInteractor(module, applicationInfoProviderProvider.get(), appItemMapperProvider.get(), contextProvider.get(), androidPackageManagerProvider.get());
  }

  /**
   * Arguments pass straight through to the module in this same order, so the result is exactly the
   * module's interactor once it is null-checked.
   */
  public static PackageInteractor providePackageInteractor(AppControlModule instance,
      ApplicationInfoProvider applicationInfoProvider, AppItemMapper appItemMapper,
      Context context, AndroidPackageManager androidPackageManager) {
    return Preconditions.checkNotNullFromProvides(instance.providePackageInteractor(applicationInfoProvider, appItemMapper, context, androidPackageManager));
  }
}
