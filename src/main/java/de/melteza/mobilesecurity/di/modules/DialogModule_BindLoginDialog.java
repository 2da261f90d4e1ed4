/*
 * Declares the Dagger Android injector for LoginDialog; create takes the dialog and returns the
 * injector that fills its fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.login.view.LoginDialog;

public abstract class DialogModule_BindLoginDialog {
  /**
   * Injector for the login dialog, created through its factory.
   */
  public interface LoginDialogSubcomponent extends AndroidInjector<LoginDialog> {
    interface Factory extends AndroidInjector.Factory<LoginDialog> {}
  }
}
