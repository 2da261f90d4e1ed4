/*
 * Declares the Dagger Android injector for DependencyLicenseFragment; the factory takes the
 * fragment instance and returns an injector whose inject call supplies its dependencies.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.information.dependencies.view.DependencyLicenseFragment;

public abstract class FragmentModule_BindDependencyLicenseFragment {
  /**
   * Injector for the dependency license fragment, created through the nested factory type.
   */
  public interface DependencyLicenseFragmentSubcomponent extends AndroidInjector<DependencyLicenseFragment> {
    interface Factory extends AndroidInjector.Factory<DependencyLicenseFragment> {}
  }
}
