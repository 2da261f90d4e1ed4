/*
 * Defines the schema steps Room runs when it opens app-control-db at an older version. Version 1
 * to 2 creates a ManagedProtectedApps table, 2 to 3 rebuilds it with an isUnlocked column, and 3
 * to 4 drops it, so no version 4 database keeps that table.
 */
package de.melteza.protection.database.b2c

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room chains these objects by version, so a version 1 file runs all three steps in order.
 */
val MIGRATION_1_2 = object: Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("""
                CREATE TABLE ManagedProtectedApps(
                    hashcode INTEGER NOT NULL,
                    packageName TEXT NOT NULL,
                    name TEXT NOT NULL,
                    isProtected INTEGER NOT NULL,
                    PRIMARY KEY (packageName)
                )
            """)
    }
}

val MIGRATION_2_3 = object: Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        //create new table with new schema and populate it with the old one
       database.execSQL("""
           CREATE TABLE ManagedProtectedApps_tmp(
                    hashcode INTEGER NOT NULL,
                    packageName TEXT NOT NULL,
                    name TEXT NOT NULL,
                    isProtected INTEGER NOT NULL,
                    isUnlocked INTEGER NOT NULL DEFAULT 0,
                    PRIMARY KEY (packageName)
                )
        """)
        // Copies each old row with isUnlocked set to 0 before the old table is dropped, and the
        // later rename gives the new table the old name.
        database.execSQL("""
                INSERT INTO ManagedProtectedApps_tmp(hashcode, packageName, name, isProtected, isUnlocked)
                SELECT hashcode, packageName, name, isProtected, 0 FROM ManagedProtectedApps
        """)

       //delete old table
        database.execSQL("""
            DROP TABLE ManagedProtectedApps
        """)

        //rename new table
        database.execSQL("""
            ALTER TABLE ManagedProtectedApps_tmp RENAME TO ManagedProtectedApps
        """)
    }
}

val MIGRATION_3_4 = object: Migration(3, 4){
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            """
           DROP TABLE ManagedProtectedApps;
        """
        )
    }
}
