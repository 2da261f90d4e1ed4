/*
 * Declares suspend Room queries that store, read, count and delete protected-apps rows and set
 * their isUnlocked flag. updateProtectedAppUnlock marks one package as unlocked, and
 * resetUnlockedState clears the flag on every row.
 */
package de.melteza.protection.database.b2c.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import de.melteza.protection.database.b2c.entities.ProtectedApp

@Dao
interface ProtectedAppsDao {
    /**
     * With REPLACE, a row that has the same appPackageName is overwritten, and that includes its
     * isUnlocked value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveProtectedApp(app: ProtectedApp) : Unit

    @Query("SELECT * FROM `protected-apps`")
    suspend fun getAllProtectedApps(): List<ProtectedApp>

    /**
     * Returns null when the package has no row.
     */
    @Query("SELECT * FROM `protected-apps` WHERE appPackageName=:packageName")
    suspend fun getProtectedAppWithPackageName(packageName : String) : ProtectedApp?

    @Query("SELECT COUNT (*) FROM `protected-apps`")
    suspend fun getProtectedAppsCount(): Int

    @Query("DELETE FROM `protected-apps`")
    suspend fun deleteAllProtectedApps() : Unit

    @Query("DELETE FROM `protected-apps` WHERE appPackageName=:packageName")
    suspend fun deleteProtectedAppWithPackageName(packageName: String) : Unit

    /**
     * Changes nothing when no row matches packageToStart.
     */
    @Query("UPDATE `protected-apps` SET isUnlocked = 1 WHERE appPackageName = :packageToStart")
    suspend fun updateProtectedAppUnlock(packageToStart : String) : Unit

    @Query("UPDATE `protected-apps` SET isUnlocked = 0")
    suspend fun resetUnlockedState() : Unit
}
