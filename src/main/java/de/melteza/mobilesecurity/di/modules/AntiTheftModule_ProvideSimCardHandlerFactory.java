/*
 * Yields a SimCardHandler by calling AntiTheftModule.provideSimCardHandler with a Context from the
 * held provider; checkNotNullFromProvides turns a null result into NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.antitheft.systemprotection.simcardprotection.SimCardHandler;

public final class AntiTheftModule_ProvideSimCardHandlerFactory implements Provider<SimCardHandler> {
  private final AntiTheftModule module;

  private final Provider<Context> contextProvider;

  public AntiTheftModule_ProvideSimCardHandlerFactory(AntiTheftModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SimCardHandler get() {
    // Both fields are set once in the constructor and are final, so one factory always consults
    // the same module and Context provider.
    return provideSimCardHandler(module, contextProvider.get());
  }

  public static SimCardHandler provideSimCardHandler(AntiTheftModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSimCardHandler(context));
  }
}
