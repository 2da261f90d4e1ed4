/*
 * Yields a DevicePolicyManager by passing a Context to
 * ContextServiceModule.provideDevicePolicyManager; if the module hands back null,
 * checkNotNullFromProvides throws NullPointerException instead of returning it.
 */
package de.melteza.mobilesecurity.di.modules;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextServiceModule_ProvideDevicePolicyManagerFactory implements Provider<DevicePolicyManager> {
  private final ContextServiceModule module;

  private final Provider<Context> contextProvider;

  public ContextServiceModule_ProvideDevicePolicyManagerFactory(ContextServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DevicePolicyManager get() {
    return provideDevicePolicyManager(module, contextProvider.get());
  }

  /**
   * Static, so the same checked call can be made with an existing module and Context, without a
   * factory.
   */
  public static DevicePolicyManager provideDevicePolicyManager(ContextServiceModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDevicePolicyManager(context));
  }
}
