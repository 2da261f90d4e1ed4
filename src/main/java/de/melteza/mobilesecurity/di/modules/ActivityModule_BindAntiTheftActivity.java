/*
 * Supplies the Dagger Android injector type for AntiTheftActivity: a factory receives the activity
 * and returns the injector that fills its members.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.antitheft.AntiTheftActivity;

/**
 * Abstract and memberless; it serves only as a namespace for the nested subcomponent.
 */
public abstract class ActivityModule_BindAntiTheftActivity {
    /**
     * Dagger subcomponent that injects one AntiTheftActivity; the nested Factory builds it per
     * instance.
     */
    public interface AntiTheftActivitySubcomponent extends AndroidInjector<AntiTheftActivity> {
        interface Factory extends AndroidInjector.Factory<AntiTheftActivity> {}
    }
}
