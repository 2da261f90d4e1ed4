/*
 * Declares the Dagger Android injector for SubSettingsSignatureUpdateFragment; the factory
 * receives the fragment and returns the injector whose inject call fills its injected members.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.settings.signatureupdate.view.SubSettingsSignatureUpdateFragment;

public abstract class FragmentModule_BindSubSettingsSignatureUpdateFragment {
  /**
   * Injector for the signature update sub settings fragment, created through the nested factory.
   */
  public interface SubSettingsSignatureUpdateFragmentSubcomponent extends AndroidInjector<SubSettingsSignatureUpdateFragment> {
    interface Factory extends AndroidInjector.Factory<SubSettingsSignatureUpdateFragment> {}
  }
}
