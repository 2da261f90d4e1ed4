/*
 * Supplies a ManagedAppControlDatabase by handing a Context from contextProvider to
 * AppControlModule.provideManagedAppControlDatabase; checkNotNullFromProvides turns a null
 * database into NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.protection.database.b2b.ManagedAppControlDatabase;

public final class AppControlModule_ProvideManagedAppControlDatabaseFactory implements Provider<ManagedAppControlDatabase> {
  private final AppControlModule module;

  private final Provider<Context> contextProvider;

  public AppControlModule_ProvideManagedAppControlDatabaseFactory(AppControlModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ManagedAppControlDatabase get() {
    // No database is kept here; whether repeated calls share one database is decided by the module
    // method, since this factory forwards every request.
    return provideManagedAppControlDatabase(module, contextProvider.get());
  }

  public static ManagedAppControlDatabase provideManagedAppControlDatabase(AppControlModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideManagedAppControlDatabase(context));
  }
}
