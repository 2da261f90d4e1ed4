/*
 * Provides the injector type for LauncherActivityImpl, apart from the one for LauncherActivity,
 * since Dagger Android picks the factory by the concrete class being injected.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.main.view.LauncherActivityImpl;

public abstract class ActivityModule_BindLauncherActivityImpl {
    /**
     * Dagger subcomponent that injects one LauncherActivityImpl; the nested Factory builds it per
     * instance.
     */
    public interface LauncherActivityImplSubcomponent extends AndroidInjector<LauncherActivityImpl> {
        interface Factory extends AndroidInjector.Factory<LauncherActivityImpl> {}
    }
}
