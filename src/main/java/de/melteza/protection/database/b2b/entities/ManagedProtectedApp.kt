/*
 * Room row for ManagedProtectedApps holding only its primary-key packageName.
 */
package de.melteza.protection.database.b2b.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ManagedProtectedApps")
data class ManagedProtectedApp(
    @PrimaryKey
    val packageName: String
)
