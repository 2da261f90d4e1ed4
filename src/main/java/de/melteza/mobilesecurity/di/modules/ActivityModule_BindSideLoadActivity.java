/*
 * Declares the Dagger Android injector for SideLoadActivity, produced by the nested factory for
 * each activity.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.scan.sideload.view.SideLoadActivity;

public abstract class ActivityModule_BindSideLoadActivity {
  /**
   * Subcomponent that fills one SideLoadActivity's injected members.
   */
  public interface SideLoadActivitySubcomponent extends
      AndroidInjector<SideLoadActivity> {
    /**
     * Factory through which the dispatching injector builds a SideLoadActivity subcomponent.
     */
    interface Factory extends AndroidInjector.Factory<SideLoadActivity> {}
  }
}
