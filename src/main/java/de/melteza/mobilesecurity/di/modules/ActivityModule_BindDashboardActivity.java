/*
 * Provides the injector type Dagger Android uses for DashboardActivity; create takes the activity,
 * and inject on the returned injector sets its injected fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.dashboard.view.DashboardActivity;

public abstract class ActivityModule_BindDashboardActivity {
    /**
     * Dagger subcomponent that injects one DashboardActivity; the nested Factory builds it per
     * instance.
     */
    public interface DashboardActivitySubcomponent extends AndroidInjector<DashboardActivity> {
        interface Factory extends AndroidInjector.Factory<DashboardActivity> {}
    }
}
