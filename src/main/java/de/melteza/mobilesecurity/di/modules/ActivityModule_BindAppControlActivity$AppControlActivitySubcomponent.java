package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.appcontrol.AppControlActivity;

/**
 * Dagger subcomponent that injects one AppControlActivity; the nested Factory builds it per
 * instance.
 */
public interface ActivityModule_BindAppControlActivity$AppControlActivitySubcomponent extends AndroidInjector<AppControlActivity> {
    interface Factory extends AndroidInjector.Factory<AppControlActivity> {}
}
