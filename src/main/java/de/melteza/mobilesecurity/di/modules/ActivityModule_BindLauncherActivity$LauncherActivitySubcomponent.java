package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.main.view.LauncherActivity;

public interface ActivityModule_BindLauncherActivity$LauncherActivitySubcomponent extends
    AndroidInjector<LauncherActivity> {
  /**
   * Factory through which the dispatching injector builds a LauncherActivity subcomponent.
   */
  interface Factory extends AndroidInjector.Factory<LauncherActivity> {}
}
