/*
 * Provides the Dagger Android injector for LegalAgreementFragment; the fragment is passed to the
 * factory's create, and the returned injector supplies its dependencies.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementFragment;

public abstract class FragmentModule_BindLegalAgreementFragment {
  /**
   * Injector for the legal agreement fragment, created through the nested factory type.
   */
  public interface LegalAgreementFragmentSubcomponent extends AndroidInjector<LegalAgreementFragment> {
    interface Factory extends AndroidInjector.Factory<LegalAgreementFragment> {}
  }
}
