/*
 * Builds the dashboard presenter from five dependencies: a view, an AppUpdateInteractor, a
 * LicenseInteractor, a WorkManager and an MdmWorkerStarter. All five are pulled from their
 * providers and passed on to DashboardModule.provideDashboardPresenter. Because providers are
 * stored rather than values, each get() resolves all five dependencies again, and nothing is fixed
 * when the factory is built. A null presenter from the module throws NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import androidx.work.WorkManager;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.changelog.AppUpdateInteractor;
import de.melteza.mobilesecurity.dashboard.view.IDashboardPresenter;
import de.melteza.mobilesecurity.dashboard.view.IDashboardView;
import de.melteza.mobilesecurity.license.LicenseInteractor;
import de.melteza.mobilesecurity.mdm.worker.MdmWorkerStarter;

import javax.inject.Provider;

public final class DashboardModule_ProvideDashboardPresenterFactory implements Provider<IDashboardPresenter> {
  private final DashboardModule module;

  /**
   * Supplies the IDashboardView, the same type that DashboardModule_ProvideDashboardViewFactory
   * returns.
   */
  private final Provider<IDashboardView> dashboardViewProvider;

  private final Provider<AppUpdateInteractor> appUpdateInteractorProvider;

  private final Provider<LicenseInteractor> licenseInteractorProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<MdmWorkerStarter> mdmWorkerStarterProvider;

  public DashboardModule_ProvideDashboardPresenterFactory(DashboardModule module,
      Provider<IDashboardView> dashboardViewProvider,
      Provider<AppUpdateInteractor> appUpdateInteractorProvider,
      Provider<LicenseInteractor> licenseInteractorProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<MdmWorkerStarter> mdmWorkerStarterProvider) {
    this.module = module;
    this.dashboardViewProvider = dashboardViewProvider;
    this.appUpdateInteractorProvider = appUpdateInteractorProvider;
    this.licenseInteractorProvider = licenseInteractorProvider;
    this.workManagerProvider = workManagerProvider;
    this.mdmWorkerStarterProvider = mdmWorkerStarterProvider;
  }

  @Override
  public IDashboardPresenter get() {
    // Java evaluates arguments left to right, so the providers run in parameter order: the view
    // first, the MdmWorkerStarter last. If one provider throws, the providers after it are never
    // asked.
    return provideDashboardPresenter(module, dashboardViewProvider.get(), appUpdateInteractorProvider.get(), licenseInteractorProvider.get(), workManagerProvider.get(), mdmWorkerStarterProvider.get());
  }

  /**
   * Static entry for callers that already hold all five values. Each argument is handed to the
   * module method in the same position.
   */
  public static IDashboardPresenter provideDashboardPresenter(DashboardModule instance,
      IDashboardView dashboardView, AppUpdateInteractor appUpdateInteractor,
      LicenseInteractor licenseInteractor, WorkManager workManager,
      MdmWorkerStarter mdmWorkerStarter) {
    return Preconditions.checkNotNullFromProvides(instance.provideDashboardPresenter(dashboardView, appUpdateInteractor, licenseInteractor, workManager, mdmWorkerStarter));
  }
}
