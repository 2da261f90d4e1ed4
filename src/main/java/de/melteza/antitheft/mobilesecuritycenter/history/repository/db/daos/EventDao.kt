/*
 * Declares the Room operations on remoteEvents: adding one event, reading all events newest first,
 * and deleting every row. All three are suspend functions, so callers must run them from a
 * coroutine.
 */
package de.melteza.antitheft.mobilesecuritycenter.history.repository.db.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.entities.RemoteEvent

/**
 * Represents the database operations for remote events.
 */
@Dao
interface EventDao {
    @Insert
    suspend fun addRemoteEvent(remoteEvent: RemoteEvent)

    @Query("SELECT * FROM remoteEvents ORDER BY event_timestamp DESC")
    suspend fun getAllRemoteEvents(): List<RemoteEvent>

    @Query("DELETE FROM remoteEvents")
    suspend fun deleteRemoteEvents()
}
