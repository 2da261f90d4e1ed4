/*
 * Declares the Dagger Android injector for PermissionFragment; the factory maps the fragment to an
 * injector, and inject on that injector supplies its dependencies.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.permission.view.PermissionFragment;

public abstract class FragmentModule_BindPermissionFragment {
    /**
     * Dagger subcomponent that injects one PermissionFragment; the nested Factory builds it per
     * instance.
     */
    public interface PermissionFragmentSubcomponent extends AndroidInjector<PermissionFragment> {
        interface Factory extends AndroidInjector.Factory<PermissionFragment> {}
    }
}
