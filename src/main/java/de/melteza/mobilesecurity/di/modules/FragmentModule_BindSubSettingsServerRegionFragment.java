/*
 * Provides the Dagger Android injector for SubSettingsServerRegionFragment; the fragment instance
 * is handed to the factory's create, and the returned injector supplies that fragment's
 * dependencies.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.settings.serverregion.view.SubSettingsServerRegionFragment;

public abstract class FragmentModule_BindSubSettingsServerRegionFragment {
    /**
     * Dagger subcomponent that injects one SubSettingsServerRegionFragment; the nested Factory builds
     * it per instance.
     */
    public interface SubSettingsServerRegionFragmentSubcomponent extends AndroidInjector<SubSettingsServerRegionFragment> {
        interface Factory extends AndroidInjector.Factory<SubSettingsServerRegionFragment> {}
    }
}
