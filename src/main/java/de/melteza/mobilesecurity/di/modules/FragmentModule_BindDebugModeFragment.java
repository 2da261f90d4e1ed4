/*
 * Provides the Dagger Android injector for DebugModeFragment, made by the factory from the
 * fragment instance and then used to inject it.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.debugmode.view.DebugModeFragment;

public abstract class FragmentModule_BindDebugModeFragment {
  /**
   * Injector for the debug mode fragment, created through its factory.
   */
  public interface DebugModeFragmentSubcomponent extends AndroidInjector<DebugModeFragment> {
    interface Factory extends AndroidInjector.Factory<DebugModeFragment> {}
  }
}
