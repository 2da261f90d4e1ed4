package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.permission.view.PermissionFragment;

/**
 * Dagger subcomponent that injects one PermissionFragment; the nested Factory builds it per
 * instance.
 */
public interface FragmentModule_BindPermissionFragment$PermissionFragmentSubcomponent extends AndroidInjector<PermissionFragment> {
    interface Factory extends AndroidInjector.Factory<PermissionFragment> {}
}
