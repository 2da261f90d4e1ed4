/*
 * Defines the app's Room database, schema version 2, whose single table holds RemoteEvent rows
 * reached through eventDao. getInstance builds one shared instance on first use and returns it on
 * every later call. When an existing version-1 database is opened, MIGRATION_1_2 moves the old
 * alarm, locate and lock history into the new remoteEvents table and drops the old tables.
 */
package de.melteza.antitheft.mobilesecuritycenter.history.repository.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.daos.EventDao
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.entities.RemoteEvent

/**
 * Represents the anti theft offline database which is used to store remote events.
 */
@Database(
    entities = [RemoteEvent::class],
    version = 2,
    exportSchema = false,
)
abstract class AntiTheftDataBase : RoomDatabase() {
    abstract fun eventDao(): EventDao

    companion object {
        private var INSTANCE: AntiTheftDataBase? = null

        /**
         * Uses double-checked locking: the outer null test skips the lock once the instance
         * exists, and the inner test stops a second thread that was waiting on the lock from
         * building another database.
         */
        fun getInstance(context: Context): AntiTheftDataBase? {
            if (INSTANCE == null) {
                synchronized(AntiTheftDataBase::class) {
                    if (INSTANCE == null) {
                        // Building from the application context keeps the long-lived singleton
                        // from holding on to an Activity passed in as context.
                        val appContext = context.applicationContext
                        INSTANCE = Room.databaseBuilder(
                            appContext,
                            AntiTheftDataBase::class.java,
                            "anti-theft-db",
                        ).addMigrations(MIGRATION_1_2).build()
                    }
                }
            }

            return INSTANCE
        }

        /**
         * Runs once when Room opens a version-1 database file; each old table is copied before it
         * is dropped, so reordering these steps would lose its rows.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            // Inserts omit id; because id is the INTEGER primary key, SQLite assigns each copied
            // row a new id. Old rows become one row each, with `event-timestamp` renamed to
            // event_timestamp and the type given as a literal matching EventType values, for
            // example 'LOCATE' for location rows.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Create new mobile security center event table
                database.execSQL("CREATE TABLE IF NOT EXISTS `remoteEvents` (`event_timestamp` INTEGER NOT NULL, `event_type` TEXT NOT NULL, `id` INTEGER NOT NULL," +
                        "PRIMARY KEY(`id`))")
                // Copy old Alarm data and delete old alarm table
                database.execSQL("INSERT INTO remoteEvents (event_timestamp, event_type) SELECT `event-timestamp`, 'ALARM' as event_type FROM `action-center-alarm-events`")
                database.execSQL("DROP TABLE `action-center-alarm-events`")
                // Copy old Locate data and delete old locate table
                database.execSQL("INSERT INTO remoteEvents (event_timestamp, event_type) SELECT `event-timestamp`, 'LOCATE' as event_type FROM `action-center-location-events`")
                database.execSQL("DROP TABLE `action-center-location-events`")
                // Copy old Lock data and delete old lock table
                database.execSQL("INSERT INTO remoteEvents (event_timestamp, event_type) SELECT `event-timestamp`, 'LOCK' as event_type FROM `action-center-lock-events`")
                database.execSQL("DROP TABLE `action-center-lock-events`")

                // Delete other tables
                database.execSQL("DROP TABLE `action-center-events`")
                // These drops have no IF EXISTS, so they expect every listed version-1 table to be
                // present.
                database.execSQL("DROP TABLE `action-center-settings-events`")
                database.execSQL("DROP TABLE `settings-scan`")
                database.execSQL("DROP TABLE `settings-update`")
                database.execSQL("DROP TABLE `settings-web`")
            }
        }
    }
}
