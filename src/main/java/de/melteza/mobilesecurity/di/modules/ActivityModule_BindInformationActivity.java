/*
 * Declares how InformationActivity gets its dependencies under Dagger Android: a factory maps the
 * activity instance to an injector, which then injects into it.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.information.main.view.InformationActivity;

public abstract class ActivityModule_BindInformationActivity {
    /**
     * Dagger subcomponent that injects one InformationActivity; the nested Factory builds it per
     * instance.
     */
    public interface InformationActivitySubcomponent extends AndroidInjector<InformationActivity> {
        interface Factory extends AndroidInjector.Factory<InformationActivity> {}
    }
}
