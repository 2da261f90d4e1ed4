/*
 * Supplies the IDashboardView by letting DashboardModule turn a DashboardFragment into that
 * interface. get() fetches the fragment from its provider, and the static method returns the
 * module's view or throws NullPointerException when it is null.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.dashboard.view.DashboardFragment;
import de.melteza.mobilesecurity.dashboard.view.IDashboardView;

public final class DashboardModule_ProvideIDashboardViewFactory implements Provider<IDashboardView> {
  private final DashboardModule module;

  private final Provider<DashboardFragment> dashboardFragmentProvider;

  public DashboardModule_ProvideIDashboardViewFactory(DashboardModule module, Provider<DashboardFragment> dashboardFragmentProvider) {
    this.module = module;
    this.dashboardFragmentProvider = dashboardFragmentProvider;
  }

  @Override
  public IDashboardView get() {
    // The fragment is requested on each call, so the view is built from whichever fragment the
    // provider returns at that time.
    return provideIDashboardView(module, dashboardFragmentProvider.get());
  }

  public static IDashboardView provideIDashboardView(DashboardModule instance,
      DashboardFragment dashboardFragment) {
    return Preconditions.checkNotNullFromProvides(instance.provideIDashboardView(dashboardFragment));
  }
}
