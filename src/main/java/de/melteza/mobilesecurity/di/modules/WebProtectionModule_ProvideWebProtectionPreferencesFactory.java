/*
 * Creates WebProtectionPreferences from an Android Context: get() fetches the Context from its
 * provider and passes it through the static helper to WebProtectionModule. The returned
 * preferences object is handed out only if it is not null; otherwise Dagger's Preconditions throws
 * a NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.webprotection.WebProtectionPreferences;

public final class WebProtectionModule_ProvideWebProtectionPreferencesFactory implements Provider {
  private final WebProtectionModule module;

  private final Provider<Context> contextProvider;

  public WebProtectionModule_ProvideWebProtectionPreferencesFactory(WebProtectionModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WebProtectionPreferences get() {
    return provideWebProtectionPreferences(module, contextProvider.get());
  }

  public static WebProtectionPreferences provideWebProtectionPreferences(WebProtectionModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideWebProtectionPreferences(context));
  }
}
