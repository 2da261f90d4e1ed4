/*
 * Lazily builds one shared Room database named app-control-db for the protected-apps table,
 * upgrading older files through three migrations before any caller reaches the DAO.
 */
package de.melteza.protection.database.b2c

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import de.melteza.protection.database.b2c.daos.ProtectedAppsDao
import de.melteza.protection.database.b2c.entities.ProtectedApp

@Database(version = 4, entities = [ProtectedApp::class], exportSchema = false)
abstract class AppControlDatabase: RoomDatabase() {
    abstract fun protectedAppsDao() : ProtectedAppsDao

    companion object {
        private var instance: AppControlDatabase? = null

        fun getInstance(context: Context): AppControlDatabase {
            if (null == instance) {
                // The second check, made under the lock, makes concurrent first calls build only
                // one instance.
                synchronized(AppControlDatabase::class) {
                    if(null == instance) {
                        instance = Room.databaseBuilder(
                            context.applicationContext,
                            AppControlDatabase::class.java,
                            "app-control-db"
                        )
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                            .fallbackToDestructiveMigration()
                            .build()
                    }
                }
            }
            return instance!!
        }
    }
}
