/*
 * Provides DashboardFragment's injector under Dagger Android: create takes the fragment, and
 * inject on the result fills its fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.dashboard.view.DashboardFragment;

public abstract class FragmentModule_BindDashboardFragment {
  /**
   * Injector for the dashboard fragment, created through its factory.
   */
  public interface DashboardFragmentSubcomponent extends AndroidInjector<DashboardFragment> {
    interface Factory extends AndroidInjector.Factory<DashboardFragment> {}
  }
}
