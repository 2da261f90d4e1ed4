package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.scan.sideload.view.SideLoadFragment;

/**
 * Injector for the side load fragment, created through its factory.
 */
public interface FragmentModule_BindSideLoadFragment$SideLoadFragmentSubcomponent extends AndroidInjector<SideLoadFragment> {
  interface Factory extends AndroidInjector.Factory<SideLoadFragment> {}
}
