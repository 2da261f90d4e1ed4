/*
 * Wires the dashboard screen in its MVP form. DashboardFragment is bound as IDashboardView, and
 * that view is passed into a DashboardPresenter together with the scan, dashboard, app update and
 * MDM worker collaborators. These bindings can only be resolved in a graph that can supply the
 * DashboardFragment instance.
 */
package de.melteza.mobilesecurity.di.modules

import dagger.Module
import dagger.Provides

import de.melteza.mobilesecurity.changelog.AppUpdateInteractor
import de.melteza.mobilesecurity.dashboard.DashboardInteractor
import de.melteza.mobilesecurity.dashboard.view.DashboardFragment
import de.melteza.mobilesecurity.dashboard.view.DashboardPresenter
import de.melteza.mobilesecurity.dashboard.view.IDashboardPresenter
import de.melteza.mobilesecurity.dashboard.view.IDashboardView
import de.melteza.mobilesecurity.mdm.worker.MdmWorkerStarter
import de.melteza.mobilesecurity.scan.ScanInteractor

@Module
class DashboardModule {

    @Provides
    fun provideIDashboardPresenter(
        dashboardView: IDashboardView,
        scanInteractor: ScanInteractor,
        dashboardInteractor: DashboardInteractor,
        appUpdateInteractor: AppUpdateInteractor,
        mdmWorkerStarter: MdmWorkerStarter
    ): IDashboardPresenter {
        // The dashboardView here is the same fragment returned by provideIDashboardView, so the
        // presenter calls straight back into the fragment.
        return DashboardPresenter(
            dashboardView,
            scanInteractor,
            dashboardInteractor,
            appUpdateInteractor,
            mdmWorkerStarter
        )
    }

    /**
     * The fragment itself serves as the view, with no wrapper.
     */
    @Provides
    fun provideIDashboardView(dashboardFragment: DashboardFragment): IDashboardView {
        return dashboardFragment
    }
}
