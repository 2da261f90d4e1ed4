/*
 * Declares the Dagger Android injector for SubSettingsScanTypeFragment; create receives the
 * fragment, and inject on the returned injector fills its fields.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.settings.scantype.view.SubSettingsScanTypeFragment;

public abstract class FragmentModule_BindSubSettingsScanTypeFragment {
  /**
   * Injector for the scan type sub settings fragment, created through the nested factory.
   */
  public interface SubSettingsScanTypeFragmentSubcomponent extends AndroidInjector<SubSettingsScanTypeFragment> {
    interface Factory extends AndroidInjector.Factory<SubSettingsScanTypeFragment> {}
  }
}
