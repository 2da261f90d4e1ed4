/*
 * Provides the injector Dagger Android uses for IgnoreListFragment; the factory gets the fragment
 * and returns an injector that fills its fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.scan.results.view.IgnoreListFragment;

public abstract class FragmentModule_BindIgnoreListFragment {
  /**
   * Injector for the ignore list fragment, created through the nested factory.
   */
  public interface IgnoreListFragmentSubcomponent extends AndroidInjector<IgnoreListFragment> {
    interface Factory extends AndroidInjector.Factory<IgnoreListFragment> {}
  }
}
