/*
 * Fetches a LegalAgreementFragment from its provider and passes it through
 * LauncherModule.provideLegalAgreementContractView. The result is returned as the contract view,
 * which the legal agreement presenter factory can take as its view input. A null result throws
 * NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementContract;
import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementFragment;

import javax.inject.Provider;

/**
 * Exposes LegalAgreementFragment as LegalAgreementContract.View through the module.
 */
public final class LauncherModule_ProvideLegalAgreementViewFactory implements Provider<LegalAgreementContract.View> {
  private final LauncherModule module;

  /**
   * Held as a provider, so no fragment is resolved until get() runs.
   */
  private final Provider<LegalAgreementFragment> legalAgreementFragmentProvider;

  public LauncherModule_ProvideLegalAgreementViewFactory(LauncherModule module,
      Provider<LegalAgreementFragment> legalAgreementFragmentProvider) {
    this.module = module;
    this.legalAgreementFragmentProvider = legalAgreementFragmentProvider;
  }

  @Override
  public LegalAgreementContract.View get() {
    // Each call fetches the fragment again; this class stores no fragment.
    return provideLegalAgreementView(module, legalAgreementFragmentProvider.get());
  }

  public static LegalAgreementContract.View provideLegalAgreementView(LauncherModule instance,
      LegalAgreementFragment legalAgreementFragment) {
    return Preconditions.checkNotNullFromProvides(instance.provideLegalAgreementContractView(legalAgreementFragment));
  }
}
