package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.persistence.database.InfectionDao;
import de.melteza.mobilesecurity.persistence.repositories.InfectionsRepository;

public final class DatabaseModule_ProvideInfectionsRepositoryFactory implements Provider<InfectionsRepository> {
  public static InfectionsRepository provideInfectionsRepository(DatabaseModule instance,
      Context applicationContext, InfectionDao infectionDao) {
    // Takes the application context along with the DAO; a null repository throws here.
    return Preconditions.checkNotNullFromProvides(instance.provideInfectionsRepository(applicationContext, infectionDao));
  }
}
