/*
 * Builds a DebugModeInteractor from an Android Context and four preference stores, each taken from
 * its own provider, and lets DebugModeModule assemble it. get() fetches all five dependencies and
 * passes them to the static method. Callers that already hold the instances can call that method
 * directly. It forwards to the module and throws a NullPointerException if the module returns
 * null.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.ikaruswrapper.IkarusWrapperPreferences;
import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.business.RemotePreferences;
import de.melteza.mobilesecurity.debugmode.DebugModeInteractor;
import de.melteza.mobilesecurity.scan.ScanPreferences;

public final class DebugModeModule_ProvideDebugModeInteractorFactory implements Provider<DebugModeInteractor> {
  private final DebugModeModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ScanPreferences> scanPreferencesProvider;

  private final Provider<SecurePreferences> securePreferencesProvider;

  private final Provider<RemotePreferences> remotePreferencesProvider;

  private final Provider<IkarusWrapperPreferences> ikarusWrapperPreferencesProvider;

  public DebugModeModule_ProvideDebugModeInteractorFactory(DebugModeModule module,
      Provider<Context> contextProvider, Provider<ScanPreferences> scanPreferencesProvider,
      Provider<SecurePreferences> securePreferencesProvider,
      Provider<RemotePreferences> remotePreferencesProvider,
      Provider<IkarusWrapperPreferences> ikarusWrapperPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.scanPreferencesProvider = scanPreferencesProvider;
    this.securePreferencesProvider = securePreferencesProvider;
    this.remotePreferencesProvider = remotePreferencesProvider;
    this.ikarusWrapperPreferencesProvider = ikarusWrapperPreferencesProvider;
  }

  @Override
  public DebugModeInteractor get() {
    // Java evaluates arguments left to right, so the providers are queried in this order, context
    // first. Each call to get() asks every provider again rather than caching the interactor.
    return provideDebugModeInteractor(module, contextProvider.get(), scanPreferencesProvider.get(), securePreferencesProvider.get(), remotePreferencesProvider.get(), ikarusWrapperPreferencesProvider.get());
  }

  public static DebugModeInteractor provideDebugModeInteractor(DebugModeModule instance,
      Context context, ScanPreferences scanPreferences, SecurePreferences securePreferences,
      RemotePreferences remotePreferences,
      IkarusWrapperPreferences ikarusWrapperPreferences) {
    // Throwing here instead of returning null makes a missing interactor fail at this binding, not
    // later inside a consumer.
    return Preconditions.checkNotNullFromProvides(
        instance.provideDebugModeInteractor(context, scanPreferences, securePreferences, remotePreferences, ikarusWrapperPreferences));
  }
}
