/*
 * Declares how DebugOverviewFragment receives its dependencies under Dagger Android: the factory
 * maps the fragment to an injector, which injects into it.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.debugmode.overview.DebugOverviewFragment;

public abstract class FragmentModule_BindDebugOverviewFragment {
  /**
   * Injector for the debug overview fragment, created through the nested factory.
   */
  public interface DebugOverviewFragmentSubcomponent extends AndroidInjector<DebugOverviewFragment> {
    interface Factory extends AndroidInjector.Factory<DebugOverviewFragment> {}
  }
}
