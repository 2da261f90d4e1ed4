package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase;

public final class DatabaseModule_ProvideAppRoomDatabaseFactory implements Provider<AppRoomDatabase> {
  public static AppRoomDatabase provideAppRoomDatabase(DatabaseModule instance, Context context) {
    // A null database from the module throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideAppRoomDatabase(context));
  }
}
