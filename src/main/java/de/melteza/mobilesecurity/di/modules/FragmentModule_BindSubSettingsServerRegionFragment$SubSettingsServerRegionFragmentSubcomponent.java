package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.settings.serverregion.view.SubSettingsServerRegionFragment;

/**
 * Dagger subcomponent that injects one SubSettingsServerRegionFragment; the nested Factory builds
 * it per instance.
 */
public interface FragmentModule_BindSubSettingsServerRegionFragment$SubSettingsServerRegionFragmentSubcomponent extends AndroidInjector<SubSettingsServerRegionFragment> {
    interface Factory extends AndroidInjector.Factory<SubSettingsServerRegionFragment> {}
}
