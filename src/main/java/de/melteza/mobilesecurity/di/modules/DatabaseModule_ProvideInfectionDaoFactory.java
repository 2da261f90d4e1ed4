package de.melteza.mobilesecurity.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase;
import de.melteza.mobilesecurity.persistence.database.InfectionDao;

public final class DatabaseModule_ProvideInfectionDaoFactory implements Provider<InfectionDao> {
  public static InfectionDao provideInfectionDao(DatabaseModule instance,
      AppRoomDatabase database) {
    // The DAO is obtained from the given database; a null result throws.
    return Preconditions.checkNotNullFromProvides(instance.provideInfectionDao(database));
  }
}
