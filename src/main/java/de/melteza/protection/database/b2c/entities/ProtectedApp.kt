/*
 * Room row for protected-apps, with a package-name key and a mutable unlocked flag.
 */
package de.melteza.protection.database.b2c.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "protected-apps")
data class ProtectedApp(
    @PrimaryKey
    val appPackageName: String,
    var isUnlocked: Boolean
)
