/*
 * Supplies a SentryInteractor from CrashReportModule, whose provide method takes no arguments;
 * checkNotNullFromProvides throws NullPointerException if the module returns null.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.crashreporting.SentryInteractor;

public final class CrashReportModule_ProvideSentryInteractorFactory implements Provider<SentryInteractor> {
  private final CrashReportModule module;

  public CrashReportModule_ProvideSentryInteractorFactory(CrashReportModule module) {
    this.module = module;
  }

  @Override
  public SentryInteractor get() {
    // With no dependencies to fetch, get() is only the checked module call.
    return provideSentryInteractor(module);
  }

  public static SentryInteractor provideSentryInteractor(CrashReportModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSentryInteractor());
  }
}
