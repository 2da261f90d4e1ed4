/*
 * Provides an InfectionDao that DatabaseModule obtains from an AppRoomDatabase. get() pulls the
 * database from databaseProvider, and the static method returns the module's DAO, throwing
 * NullPointerException through checkNotNullFromProvides if it is null.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase;
import de.melteza.mobilesecurity.persistence.database.InfectionDao;

public final class DatabaseModule_ProvideInfectionDaoFactory implements Provider<InfectionDao> {
  private final DatabaseModule module;

  private final Provider<AppRoomDatabase> databaseProvider;

  public DatabaseModule_ProvideInfectionDaoFactory(DatabaseModule module, Provider<AppRoomDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public InfectionDao get() {
    // On every call the database is fetched before the DAO is requested from the module.
    return provideInfectionDao(module, databaseProvider.get());
  }

  public static InfectionDao provideInfectionDao(DatabaseModule instance,
      AppRoomDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideInfectionDao(database));
  }
}
