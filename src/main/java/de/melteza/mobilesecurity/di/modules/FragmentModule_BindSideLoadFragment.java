/*
 * Declares SideLoadFragment's Dagger Android injector; the factory receives the fragment, and the
 * returned injector supplies its injected members.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.scan.sideload.view.SideLoadFragment;

public abstract class FragmentModule_BindSideLoadFragment {
  /**
   * Injector for the side load fragment, created through its factory.
   */
  public interface SideLoadFragmentSubcomponent extends AndroidInjector<SideLoadFragment> {
    interface Factory extends AndroidInjector.Factory<SideLoadFragment> {}
  }
}
