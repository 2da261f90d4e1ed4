package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.dashboard.view.DashboardActivity;

/**
 * Dagger subcomponent that injects one DashboardActivity; the nested Factory builds it per
 * instance.
 */
public interface ActivityModule_BindDashboardActivity$DashboardActivitySubcomponent extends AndroidInjector<DashboardActivity> {
    interface Factory extends AndroidInjector.Factory<DashboardActivity> {}
}
