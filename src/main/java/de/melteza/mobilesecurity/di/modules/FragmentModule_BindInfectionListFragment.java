/*
 * Declares the Dagger Android injector for InfectionListFragment; the factory receives the
 * fragment, and inject on the returned injector sets its dependencies.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.scan.results.view.InfectionListFragment;

public abstract class FragmentModule_BindInfectionListFragment {
  /**
   * Injector for the infection list fragment, created through the nested factory.
   */
  public interface InfectionListFragmentSubcomponent extends AndroidInjector<InfectionListFragment> {
    interface Factory extends AndroidInjector.Factory<InfectionListFragment> {}
  }
}
