/*
 * Provides the Dagger Android injector for WebProtectionActivity; the factory maps the activity
 * instance to an injector whose inject call supplies its dependencies.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.webprotection.WebProtectionActivity;

public abstract class ActivityModule_BindWebProtectionActivity {
    /**
     * Dagger subcomponent that injects one WebProtectionActivity; the nested Factory builds it per
     * instance.
     */
    public interface WebProtectionActivitySubcomponent extends AndroidInjector<WebProtectionActivity> {
        interface Factory extends AndroidInjector.Factory<WebProtectionActivity> {}
    }
}
