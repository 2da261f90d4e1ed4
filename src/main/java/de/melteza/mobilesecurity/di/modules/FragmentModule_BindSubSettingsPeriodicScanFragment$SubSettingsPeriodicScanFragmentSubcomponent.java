package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.settings.periodicscan.view.SubSettingsPeriodicScanFragment;

/**
 * Injector for the periodic scan sub settings fragment, created through the nested factory.
 */
public interface FragmentModule_BindSubSettingsPeriodicScanFragment$SubSettingsPeriodicScanFragmentSubcomponent extends AndroidInjector<SubSettingsPeriodicScanFragment> {
  interface Factory extends AndroidInjector.Factory<SubSettingsPeriodicScanFragment> {}
}
