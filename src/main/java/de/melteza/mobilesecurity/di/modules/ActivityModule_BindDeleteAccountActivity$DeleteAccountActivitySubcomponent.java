package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.license.deleteaccount.DeleteAccountActivity;

/**
 * Dagger subcomponent that injects one DeleteAccountActivity; the nested Factory builds it per
 * instance.
 */
public interface ActivityModule_BindDeleteAccountActivity$DeleteAccountActivitySubcomponent extends AndroidInjector<DeleteAccountActivity> {
    interface Factory extends AndroidInjector.Factory<DeleteAccountActivity> {}
}
