/*
 * Declares the injector Dagger Android uses for RootActivity, made by the nested factory.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.navigation.RootActivity;

public abstract class ActivityModule_BindRootActivity {
  /**
   * Subcomponent that injects members into one RootActivity.
   */
  public interface RootActivitySubcomponent extends
      AndroidInjector<RootActivity> {
    /**
     * Factory through which the dispatching injector builds a RootActivity subcomponent.
     */
    interface Factory extends AndroidInjector.Factory<RootActivity> {}
  }
}
