/*
 * Holds one lazily built Room database for the ManagedProtectedApps table and hands out its DAO,
 * so getInstance must be called before any query.
 */
package de.melteza.protection.database.b2b

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import de.melteza.protection.database.b2b.daos.ManagedProtectedAppsDao
import de.melteza.protection.database.b2b.entities.ManagedProtectedApp

@Database(version = 1, entities = [ManagedProtectedApp::class], exportSchema = false)
abstract class ManagedAppControlDatabase : RoomDatabase() {
    abstract fun managedProtectedAppsDao(): ManagedProtectedAppsDao

    companion object {
        private var instance: ManagedAppControlDatabase? = null

        fun getInstance(context: Context) : ManagedAppControlDatabase {
            // The outer check skips the lock once the database exists, and the inner check stops
            // two threads that both saw null from building two databases.
            if (null == instance) {
                synchronized(ManagedAppControlDatabase::class) {
                    if (null == instance) {
                        // Using the application context keeps the shared instance from holding on
                        // to a shorter-lived caller context.
                        instance = Room.databaseBuilder(
                            context.applicationContext,
                            ManagedAppControlDatabase::class.java,
                            "managed-app-control-db"
                        ).build()
                    }
                }
            }
            return instance!!
        }
    }
}
