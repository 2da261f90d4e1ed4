/*
 * Builds an IDashboardPresenter through DashboardModule from five collaborators, each from its own
 * provider: the IDashboardView, a ScanInteractor, a DashboardInteractor, an AppUpdateInteractor
 * and an MdmWorkerStarter. get() fetches all five and the static method hands them to the module,
 * then throws NullPointerException via checkNotNullFromProvides if the presenter is null.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.changelog.AppUpdateInteractor;
import de.melteza.mobilesecurity.dashboard.DashboardInteractor;
import de.melteza.mobilesecurity.dashboard.view.IDashboardPresenter;
import de.melteza.mobilesecurity.dashboard.view.IDashboardView;
import de.melteza.mobilesecurity.mdm.worker.MdmWorkerStarter;
import de.melteza.mobilesecurity.scan.ScanInteractor;

public final class DashboardModule_ProvideIDashboardPresenterFactory implements Provider<IDashboardPresenter> {
  private final DashboardModule module;

  private final Provider<IDashboardView> viewProvider;

  private final Provider<ScanInteractor> scanInteractorProvider;

  private final Provider<DashboardInteractor> dashboardInteractorProvider;

  private final Provider<AppUpdateInteractor> appUpdateInteractorProvider;

  private final Provider<MdmWorkerStarter> mdmWorkerStarterProvider;

  /**
   * Only stores the providers; no collaborator is requested until get() is called.
   */
  public DashboardModule_ProvideIDashboardPresenterFactory(DashboardModule module, Provider<IDashboardView> viewProvider, Provider<ScanInteractor> scanInteractorProvider, Provider<DashboardInteractor> dashboardInteractorProvider, Provider<AppUpdateInteractor> appUpdateInteractorProvider, Provider<MdmWorkerStarter> mdmWorkerStarterProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.scanInteractorProvider = scanInteractorProvider;
    this.dashboardInteractorProvider = dashboardInteractorProvider;
    this.appUpdateInteractorProvider = appUpdateInteractorProvider;
    this.mdmWorkerStarterProvider = mdmWorkerStarterProvider;
  }

  @Override
  public IDashboardPresenter get() {
    // Arguments are evaluated left to right, so the view is obtained first and the
    // MdmWorkerStarter last, and an exception from one provider leaves the ones after it
    // unqueried. Each call fetches fresh values and calls the module again.
    return provideIDashboardPresenter(module, viewProvider.get(), scanInteractorProvider.get(), dashboardInteractorProvider.get(), appUpdateInteractorProvider.get(), mdmWorkerStarterProvider.get());
  }

  /**
   * Callers that already hold all five collaborators can call this directly and still get the null
   * check.
   */
  public static IDashboardPresenter provideIDashboardPresenter(DashboardModule instance,
      IDashboardView view, ScanInteractor scanInteractor,
      DashboardInteractor dashboardInteractor, AppUpdateInteractor appUpdateInteractor,
      MdmWorkerStarter mdmWorkerStarter) {
    return Preconditions.checkNotNullFromProvides(instance.provideIDashboardPresenter(view, scanInteractor, dashboardInteractor, appUpdateInteractor, mdmWorkerStarter));
  }
}
