/*
 * Provides Room persistence for infections. The database comes from AppRoomDatabase.getDatabase,
 * its infectionDao is exposed as InfectionDao, and InfectionsRepository is built from that DAO and
 * the Context.
 */
package de.melteza.mobilesecurity.di.modules

import android.content.Context

import dagger.Module
import dagger.Provides

import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase
import de.melteza.mobilesecurity.persistence.database.InfectionDao
import de.melteza.mobilesecurity.persistence.repositories.InfectionsRepository

@Module
class DatabaseModule {

    @Provides
    fun provideAppRoomDatabase(context: Context): AppRoomDatabase {
        return AppRoomDatabase.getDatabase(context)
    }

    /**
     * The infectionDao argument is resolved through provideInfectionDao below, which in turn needs
     * provideAppRoomDatabase.
     */
    @Provides
    fun provideInfectionsRepository(context: Context, infectionDao: InfectionDao): InfectionsRepository {
        return InfectionsRepository(context, infectionDao)
    }

    /**
     * The DAO is read from whatever database instance getDatabase returned, so it is always tied
     * to that database.
     */
    @Provides
    fun provideInfectionDao(database: AppRoomDatabase): InfectionDao {
        return database.infectionDao
    }
}
