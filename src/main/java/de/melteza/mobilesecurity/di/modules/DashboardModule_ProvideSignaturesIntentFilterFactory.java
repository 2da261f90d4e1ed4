/*
 * Supplies an IntentFilter from DashboardModule.provideSignaturesIntentFilter. It takes no inputs
 * and rejects a null filter with NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.IntentFilter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardModule_ProvideSignaturesIntentFilterFactory implements Provider<IntentFilter> {
  private final DashboardModule module;

  public DashboardModule_ProvideSignaturesIntentFilterFactory(DashboardModule module) {
    this.module = module;
  }

  @Override
  public IntentFilter get() {
    // Nothing is cached, so each call returns whatever the module builds at that moment.
    return provideSignaturesIntentFilter(module);
  }

  public static IntentFilter provideSignaturesIntentFilter(DashboardModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSignaturesIntentFilter());
  }
}
