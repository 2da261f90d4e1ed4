package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.antitheft.AntiTheftActivity;

/**
 * Dagger subcomponent that injects one AntiTheftActivity; the nested Factory builds it per
 * instance.
 */
public interface ActivityModule_BindAntiTheftActivity$AntiTheftActivitySubcomponent extends AndroidInjector<AntiTheftActivity> {
    interface Factory extends AndroidInjector.Factory<AntiTheftActivity> {}
}
