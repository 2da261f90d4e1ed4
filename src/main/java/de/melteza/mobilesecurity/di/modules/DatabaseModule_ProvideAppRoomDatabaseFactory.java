/*
 * Supplies the AppRoomDatabase by giving a Context from contextProvider to
 * DatabaseModule.provideAppRoomDatabase; checkNotNullFromProvides rejects a null database with
 * NullPointerException.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase;

public final class DatabaseModule_ProvideAppRoomDatabaseFactory implements Provider<AppRoomDatabase> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideAppRoomDatabaseFactory(DatabaseModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppRoomDatabase get() {
    // This factory holds no database; each call goes through the module again, and the module
    // decides whether an instance is reused.
    return provideAppRoomDatabase(module, contextProvider.get());
  }

  public static AppRoomDatabase provideAppRoomDatabase(DatabaseModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppRoomDatabase(context));
  }
}
