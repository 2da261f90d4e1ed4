/*
 * Declares suspend Room queries on ManagedProtectedApps keyed by packageName, so callers run them
 * from a coroutine.
 */
package de.melteza.protection.database.b2b.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import de.melteza.protection.database.b2b.entities.ManagedProtectedApp

@Dao
interface ManagedProtectedAppsDao {

    /**
     * With REPLACE, inserting a packageName that is already stored overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProtectedApp(app: ManagedProtectedApp)

    /**
     * Returns null when no row has this packageName.
     */
    @Query("SELECT * FROM ManagedProtectedApps WHERE packageName = :packageName")
    suspend fun getManagedProtectedApp(packageName: String) : ManagedProtectedApp?

    @Query("SELECT * FROM ManagedProtectedApps")
    suspend fun getAllManagedProtectedApps() : List<ManagedProtectedApp>

    @Query("DELETE FROM ManagedProtectedApps WHERE packageName = :packageName")
    suspend fun deleteProtectedApp(packageName: String)
}
