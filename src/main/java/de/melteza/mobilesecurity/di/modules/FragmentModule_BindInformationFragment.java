/*
 * Provides InformationFragment's Dagger Android injector; create takes the fragment instance and
 * returns the injector that fills its injected members.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.information.main.view.InformationFragment;

public abstract class FragmentModule_BindInformationFragment {
  /**
   * Injector for the information fragment, created through the nested factory.
   */
  public interface InformationFragmentSubcomponent extends AndroidInjector<InformationFragment> {
    interface Factory extends AndroidInjector.Factory<InformationFragment> {}
  }
}
