package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.login.view.LoginDialog;

/**
 * Injector for the login dialog, created through its factory.
 */
public interface DialogModule_BindLoginDialog$LoginDialogSubcomponent extends AndroidInjector<LoginDialog> {
  interface Factory extends AndroidInjector.Factory<LoginDialog> {}
}
