/*
 * Provides LicenseTransferContract.View by fetching a LicenseErrorDialog and passing it to
 * LicenseTransferModule.provideLicenseTransferView. That method returns the same dialog, so the
 * View handed out is exactly the object the dialog provider produced.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.license.licensetransfer.view.LicenseErrorDialog;
import de.melteza.mobilesecurity.license.licensetransfer.view.LicenseTransferContract;

import javax.inject.Provider;

public final class LicenseTransferModule_ProvideLicenseTransferViewFactory implements Provider {
  private final LicenseTransferModule module;

  private final Provider<LicenseErrorDialog> viewProvider;

  public LicenseTransferModule_ProvideLicenseTransferViewFactory(LicenseTransferModule module, Provider<LicenseErrorDialog> viewProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
  }

  @Override
  public LicenseTransferContract.View get() {
    return provideLicenseTransferView(module, viewProvider.get());
  }

  public static LicenseTransferContract.View provideLicenseTransferView(
      LicenseTransferModule instance, LicenseErrorDialog view) {
    // Null-checks the module's return value; because the module echoes its argument, a null dialog
    // from the provider would fail here.
    return Preconditions.checkNotNullFromProvides(instance.provideLicenseTransferView(view));
  }
}
