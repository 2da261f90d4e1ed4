/*
 * Assigns the given setup presenter to a SetupFragment's presenter field.
 */
package de.melteza.mobilesecurity.launcher.setup.view;

public final class SetupFragment_MembersInjector {
  public static void injectPresenter(SetupFragment instance, SetupContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
