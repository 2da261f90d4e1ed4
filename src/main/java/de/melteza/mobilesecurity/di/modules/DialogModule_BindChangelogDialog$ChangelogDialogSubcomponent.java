package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.changelog.view.ChangelogDialog;

/**
 * Injector for the changelog dialog, built through its factory.
 */
public interface DialogModule_BindChangelogDialog$ChangelogDialogSubcomponent extends AndroidInjector<ChangelogDialog> {
  interface Factory extends AndroidInjector.Factory<ChangelogDialog> {}
}
