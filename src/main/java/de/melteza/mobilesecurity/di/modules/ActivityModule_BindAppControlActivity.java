/*
 * Gives Dagger Android an injector for AppControlActivity, obtained by passing the activity to the
 * factory's create method.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.appcontrol.AppControlActivity;

/**
 * Abstract with no members; it only namespaces the subcomponent.
 */
public abstract class ActivityModule_BindAppControlActivity {
    /**
     * Dagger subcomponent that injects one AppControlActivity; the nested Factory builds it per
     * instance.
     */
    public interface AppControlActivitySubcomponent extends AndroidInjector<AppControlActivity> {
        interface Factory extends AndroidInjector.Factory<AppControlActivity> {}
    }
}
