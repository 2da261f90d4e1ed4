/*
 * Declares the Dagger Android injector for LauncherActivity, built by the nested factory from the
 * activity instance.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.main.view.LauncherActivity;

public abstract class ActivityModule_BindLauncherActivity {
  /**
   * Injector for one LauncherActivity; its inject call fills that activity's members.
   */
  public interface LauncherActivitySubcomponent extends
      AndroidInjector<LauncherActivity> {
    /**
     * Factory through which the dispatching injector builds a LauncherActivity subcomponent.
     */
    interface Factory extends AndroidInjector.Factory<LauncherActivity> {}
  }
}
