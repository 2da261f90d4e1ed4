package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.registration.RegistrationDialog;

/**
 * Injector for the registration dialog, created through the nested factory.
 */
public interface DialogModule_BindRegistrationDialog$RegistrationDialogSubcomponent extends AndroidInjector<RegistrationDialog> {
  interface Factory extends AndroidInjector.Factory<RegistrationDialog> {}
}
