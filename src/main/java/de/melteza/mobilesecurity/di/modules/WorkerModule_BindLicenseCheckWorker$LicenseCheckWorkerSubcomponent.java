package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.license.LicenseCheckWorker;

/**
 * Injector subcomponent for LicenseCheckWorker, created through the nested Factory.
 */
public interface WorkerModule_BindLicenseCheckWorker$LicenseCheckWorkerSubcomponent extends AndroidInjector<LicenseCheckWorker> {
  interface Factory extends AndroidInjector.Factory<LicenseCheckWorker> {}
}
