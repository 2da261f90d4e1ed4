/*
 * Lets Dagger Android inject a CrashReportActivity: the dispatching injector looks up this factory
 * by the activity's class, calls create with the activity, then calls inject on the result.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.crashreporting.CrashReportActivity;

public abstract class ActivityModule_BindCrashReportActivity {
  /**
   * Dagger Android subcomponent that injects members into a CrashReportActivity.
   */
  public interface CrashReportActivitySubcomponent extends
      AndroidInjector<CrashReportActivity> {
    /**
     * Factory through which the dispatching injector builds this subcomponent per activity instance.
     */
    interface Factory extends AndroidInjector.Factory<CrashReportActivity> {}
  }
}
