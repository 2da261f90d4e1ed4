package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.scan.mii.view.MiiDialog;

/**
 * Dagger subcomponent that injects one MiiDialog; the nested Factory builds it per instance.
 */
public interface DialogModule_BindMiiDialog$MiiDialogSubcomponent extends AndroidInjector<MiiDialog> {
    interface Factory extends AndroidInjector.Factory<MiiDialog> {}
}
