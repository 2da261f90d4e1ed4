package de.melteza.antitheft.mobilesecuritycenter.history.repository.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * This model class is mapped to the "remoteEvents" table in the offline database.
 */
@Entity(tableName = "remoteEvents")
data class RemoteEvent(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "event_timestamp") val timestamp: Long,
    @ColumnInfo(name = "event_type") val eventType: String,
)
