/*
 * Assigns the given registration presenter to a RegistrationDialog's presenter field.
 */
package de.melteza.mobilesecurity.launcher.registration;

public final class RegistrationDialog_MembersInjector {
  public static void injectPresenter(RegistrationDialog instance,
      RegistrationContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
