/*
 * Supplies a SentryInteractor directly from CrashReportModule.provideSentryInteractor, with no
 * further inputs, and rejects a null result.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;

import de.melteza.mobilesecurity.crashreporting.SentryInteractor;

import javax.inject.Provider;

public final class CrashReportModule_ProvidesSentryInteractorFactory implements Provider<SentryInteractor> {
  private final CrashReportModule module;

  public CrashReportModule_ProvidesSentryInteractorFactory(CrashReportModule module) {
    this.module = module;
  }

  @Override
  public SentryInteractor get() {
    // The module is asked anew on each call; nothing is cached in this class.
    return providesSentryInteractor(module);
  }

  /**
   * Static so it can run without a factory; a null from the module throws NullPointerException.
   */
  public static SentryInteractor providesSentryInteractor(CrashReportModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSentryInteractor());
  }
}
