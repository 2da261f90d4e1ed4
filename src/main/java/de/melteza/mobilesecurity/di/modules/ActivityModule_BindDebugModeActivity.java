/*
 * Declares the member injector for DebugModeActivity; Dagger Android obtains it from the factory
 * with the activity instance and then calls inject on it.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.debugmode.view.DebugModeActivity;

public abstract class ActivityModule_BindDebugModeActivity {
    /**
     * Dagger subcomponent that injects DebugModeActivity, filling its securePreferences field before
     * use.
     */
    public interface DebugModeActivitySubcomponent extends AndroidInjector<DebugModeActivity> {
        interface Factory extends AndroidInjector.Factory<DebugModeActivity> {}
    }
}
