package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.information.dependencies.view.DependencyLicenseFragment;

/**
 * Injector for the dependency license fragment, created through the nested factory type.
 */
public interface FragmentModule_BindDependencyLicenseFragment$DependencyLicenseFragmentSubcomponent extends AndroidInjector<DependencyLicenseFragment> {
  interface Factory extends AndroidInjector.Factory<DependencyLicenseFragment> {}
}
