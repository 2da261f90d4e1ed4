/*
 * Produces a ContentResolver from an AndroidModule and a Context provider; get() delegates to the
 * static method, which turns a null module result into a NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AndroidModule_ProvideContentResolverFactory implements Provider<ContentResolver> {
  private final AndroidModule module;

  private final Provider<Context> contextProvider;

  public AndroidModule_ProvideContentResolverFactory(AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {
    // contextProvider.get() runs before the module call, so if fetching the Context fails, the
    // module is never reached.
    return provideContentResolver(module, contextProvider.get());
  }

  public static ContentResolver provideContentResolver(AndroidModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideContentResolver(context));
  }
}
