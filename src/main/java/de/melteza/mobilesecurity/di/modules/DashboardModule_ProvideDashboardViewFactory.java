/*
 * Takes a DashboardFragment from its provider and hands it to
 * DashboardModule.provideIDashboardView. The result is typed as IDashboardView, so callers depend
 * on the interface rather than the fragment class. A null result throws NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.dashboard.view.DashboardFragment;
import de.melteza.mobilesecurity.dashboard.view.IDashboardView;

import javax.inject.Provider;

public final class DashboardModule_ProvideDashboardViewFactory implements Provider<IDashboardView> {
  private final DashboardModule module;

  /**
   * The fragment is not resolved until get() runs.
   */
  private final Provider<DashboardFragment> dashboardFragmentProvider;

  public DashboardModule_ProvideDashboardViewFactory(DashboardModule module,
      Provider<DashboardFragment> dashboardFragmentProvider) {
    this.module = module;
    this.dashboardFragmentProvider = dashboardFragmentProvider;
  }

  @Override
  public IDashboardView get() {
    // The fragment provider is asked on each call; this factory keeps no reference to the
    // fragment.
    return provideDashboardView(module, dashboardFragmentProvider.get());
  }

  public static IDashboardView provideDashboardView(DashboardModule instance,
      DashboardFragment dashboardFragment) {
    return Preconditions.checkNotNullFromProvides(instance.provideIDashboardView(dashboardFragment));
  }
}
