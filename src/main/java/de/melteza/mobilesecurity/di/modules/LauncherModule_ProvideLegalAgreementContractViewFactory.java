/*
 * Maps a LegalAgreementFragment to the LegalAgreementContract.View contract through
 * LauncherModule, so code asking for the view contract receives whatever the module returns for
 * that fragment.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementContract;
import de.melteza.mobilesecurity.launcher.legalagreement.view.LegalAgreementFragment;

public final class LauncherModule_ProvideLegalAgreementContractViewFactory implements Provider<LegalAgreementContract.View> {
  private final LauncherModule module;

  private final Provider<LegalAgreementFragment> viewProvider;

  public LauncherModule_ProvideLegalAgreementContractViewFactory(LauncherModule module,
      Provider<LegalAgreementFragment> viewProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
  }

  @Override
  public LegalAgreementContract.View get() {
    // The fragment is fetched from its provider on every call and then passed to the module. A
    // null view from the module causes a NullPointerException in the static method.
    return provideLegalAgreementContractView(module, viewProvider.get());
  }

  public static LegalAgreementContract.View provideLegalAgreementContractView(
      LauncherModule instance, LegalAgreementFragment legalAgreementFragment) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideLegalAgreementContractView(legalAgreementFragment));
  }
}
