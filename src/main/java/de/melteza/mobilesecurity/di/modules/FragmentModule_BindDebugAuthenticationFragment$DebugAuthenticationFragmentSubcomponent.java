package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.debugmode.authenticaton.DebugAuthenticationFragment;

/**
 * Injector for the debug authentication fragment, created through the nested factory type.
 */
public interface FragmentModule_BindDebugAuthenticationFragment$DebugAuthenticationFragmentSubcomponent extends AndroidInjector<DebugAuthenticationFragment> {
  interface Factory extends AndroidInjector.Factory<DebugAuthenticationFragment> {}
}
