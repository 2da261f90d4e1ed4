/*
 * Builds an InfectionsRepository through DatabaseModule from a Context and an InfectionDao, each
 * taken from its own provider. get() fetches both and passes them to the static method, which
 * calls the module and throws NullPointerException via checkNotNullFromProvides if the repository
 * is null.
 */
package de.melteza.mobilesecurity.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.melteza.mobilesecurity.persistence.database.InfectionDao;
import de.melteza.mobilesecurity.persistence.repositories.InfectionsRepository;

public final class DatabaseModule_ProvideInfectionsRepositoryFactory implements Provider<InfectionsRepository> {
  private final DatabaseModule module;

  private final Provider<Context> applicationContextProvider;

  private final Provider<InfectionDao> infectionDaoProvider;

  public DatabaseModule_ProvideInfectionsRepositoryFactory(DatabaseModule module, Provider<Context> applicationContextProvider, Provider<InfectionDao> infectionDaoProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
    this.infectionDaoProvider = infectionDaoProvider;
  }

  @Override
  public InfectionsRepository get() {
    // The Context is fetched before the DAO, so if the Context provider throws, the DAO provider
    // is never queried. Nothing is cached, so each call reaches the module anew.
    return provideInfectionsRepository(module, applicationContextProvider.get(), infectionDaoProvider.get());
  }

  public static InfectionsRepository provideInfectionsRepository(DatabaseModule instance,
      Context applicationContext, InfectionDao infectionDao) {
    return Preconditions.checkNotNullFromProvides(instance.provideInfectionsRepository(applicationContext, infectionDao));
  }
}
