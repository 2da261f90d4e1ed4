/*
 * Provides the per-instance injector for SettingsActivity; Dagger Android calls the factory with
 * the activity, then calls inject on what it returns.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.settings.main.view.SettingsActivity;

public abstract class ActivityModule_BindSettingsActivity {
    /**
     * Dagger subcomponent that injects one SettingsActivity; the nested Factory builds it per
     * instance.
     */
    public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {
        interface Factory extends AndroidInjector.Factory<SettingsActivity> {}
    }
}
