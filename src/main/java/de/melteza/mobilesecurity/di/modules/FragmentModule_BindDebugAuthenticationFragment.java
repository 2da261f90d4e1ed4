/*
 * Declares the Dagger Android injector for DebugAuthenticationFragment; the fragment instance goes
 * into the factory's create, and the returned injector fills its injected members.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.debugmode.authenticaton.DebugAuthenticationFragment;

public abstract class FragmentModule_BindDebugAuthenticationFragment {
  /**
   * Injector for the debug authentication fragment, created through the nested factory type.
   */
  public interface DebugAuthenticationFragmentSubcomponent extends AndroidInjector<DebugAuthenticationFragment> {
    interface Factory extends AndroidInjector.Factory<DebugAuthenticationFragment> {}
  }
}
