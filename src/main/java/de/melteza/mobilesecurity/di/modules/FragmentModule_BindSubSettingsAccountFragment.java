/*
 * Provides the Dagger Android injector for SubSettingsAccountFragment; the fragment goes into the
 * factory's create, and the returned injector fills its injected fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.settings.account.view.SubSettingsAccountFragment;

public abstract class FragmentModule_BindSubSettingsAccountFragment {
  /**
   * Injector for the account sub settings fragment, created through the nested factory.
   */
  public interface SubSettingsAccountFragmentSubcomponent extends AndroidInjector<SubSettingsAccountFragment> {
    interface Factory extends AndroidInjector.Factory<SubSettingsAccountFragment> {}
  }
}
