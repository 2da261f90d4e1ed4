/*
 * Declares the Dagger Android injector for LicenseCheckWorker; the factory receives the worker
 * instance and returns an injector whose inject call sets its fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.license.LicenseCheckWorker;

public abstract class WorkerModule_BindLicenseCheckWorker {
  /**
   * Injector subcomponent for LicenseCheckWorker, created through the nested Factory.
   */
  public interface LicenseCheckWorkerSubcomponent extends AndroidInjector<LicenseCheckWorker> {
    interface Factory extends AndroidInjector.Factory<LicenseCheckWorker> {}
  }
}
