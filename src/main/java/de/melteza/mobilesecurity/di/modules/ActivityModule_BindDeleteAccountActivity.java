/*
 * Provides the Dagger Android injector for DeleteAccountActivity; the factory's create receives
 * the activity, and the injector it returns fills that activity's injected members.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.license.deleteaccount.DeleteAccountActivity;

public abstract class ActivityModule_BindDeleteAccountActivity {
    /**
     * Dagger subcomponent that injects one DeleteAccountActivity; the nested Factory builds it per
     * instance.
     */
    public interface DeleteAccountActivitySubcomponent extends AndroidInjector<DeleteAccountActivity> {
        interface Factory extends AndroidInjector.Factory<DeleteAccountActivity> {}
    }
}
