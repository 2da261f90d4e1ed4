/*
 * Declares the Dagger Android injector for MiiDialog; the factory receives the dialog instance and
 * returns the injector that sets its members.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.scan.mii.view.MiiDialog;

public abstract class DialogModule_BindMiiDialog {
    /**
     * Dagger subcomponent that injects one MiiDialog; the nested Factory builds it per instance.
     */
    public interface MiiDialogSubcomponent extends AndroidInjector<MiiDialog> {
        interface Factory extends AndroidInjector.Factory<MiiDialog> {}
    }
}
