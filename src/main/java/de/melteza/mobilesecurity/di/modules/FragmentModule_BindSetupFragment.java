/*
 * Provides the Dagger Android injector for SetupFragment; the factory takes the fragment instance
 * and returns an injector that fills its fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.setup.view.SetupFragment;

public abstract class FragmentModule_BindSetupFragment {
  /**
   * Injector for the setup fragment, created through its factory.
   */
  public interface SetupFragmentSubcomponent extends AndroidInjector<SetupFragment> {
    interface Factory extends AndroidInjector.Factory<SetupFragment> {}
  }
}
