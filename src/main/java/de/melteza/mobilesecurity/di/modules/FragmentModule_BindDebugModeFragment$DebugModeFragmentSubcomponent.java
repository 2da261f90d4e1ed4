package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.debugmode.view.DebugModeFragment;

/**
 * Injector for the debug mode fragment, created through its factory.
 */
public interface FragmentModule_BindDebugModeFragment$DebugModeFragmentSubcomponent extends AndroidInjector<DebugModeFragment> {
  interface Factory extends AndroidInjector.Factory<DebugModeFragment> {}
}
