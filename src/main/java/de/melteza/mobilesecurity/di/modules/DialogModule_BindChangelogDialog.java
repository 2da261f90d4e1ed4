/*
 * Gives ChangelogDialog a Dagger Android injector: the factory takes the dialog instance, and the
 * returned injector fills its fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.changelog.view.ChangelogDialog;

public abstract class DialogModule_BindChangelogDialog {
  /**
   * Injector for the changelog dialog, built through its factory.
   */
  public interface ChangelogDialogSubcomponent extends AndroidInjector<ChangelogDialog> {
    interface Factory extends AndroidInjector.Factory<ChangelogDialog> {}
  }
}
