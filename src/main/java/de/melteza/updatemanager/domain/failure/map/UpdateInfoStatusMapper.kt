/*
 * Keeps the server-status success rule but maps every failed status to InvalidGDataAccountFailure
 * instead.
 */
package de.melteza.updatemanager.domain.failure.map

import de.melteza.updatemanager.domain.failure.InvalidGDataAccountFailure

class UpdateInfoStatusMapper : DefaultServerStatusMapper() {
    override fun mapStatus(statusCode: Int?): Throwable = InvalidGDataAccountFailure(statusCode = statusCode)
}
