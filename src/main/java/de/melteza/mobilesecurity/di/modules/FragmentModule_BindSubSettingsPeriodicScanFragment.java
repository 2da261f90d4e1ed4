/*
 * Provides the Dagger Android injector for SubSettingsPeriodicScanFragment; the factory takes the
 * fragment instance and returns an injector that sets its injected dependencies.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.settings.periodicscan.view.SubSettingsPeriodicScanFragment;

public abstract class FragmentModule_BindSubSettingsPeriodicScanFragment {
  /**
   * Injector for the periodic scan sub settings fragment, created through the nested factory.
   */
  public interface SubSettingsPeriodicScanFragmentSubcomponent extends AndroidInjector<SubSettingsPeriodicScanFragment> {
    interface Factory extends AndroidInjector.Factory<SubSettingsPeriodicScanFragment> {}
  }
}
