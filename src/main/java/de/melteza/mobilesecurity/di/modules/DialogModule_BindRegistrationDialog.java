/*
 * Provides RegistrationDialog's Dagger Android injector; the factory turns the dialog instance
 * into an injector that fills its injected fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.registration.RegistrationDialog;

public abstract class DialogModule_BindRegistrationDialog {
  /**
   * Injector for the registration dialog, created through the nested factory.
   */
  public interface RegistrationDialogSubcomponent extends AndroidInjector<RegistrationDialog> {
    interface Factory extends AndroidInjector.Factory<RegistrationDialog> {}
  }
}
