/*
 * Judges status-code success; failures map to InternalServerFailure unless an implementation
 * overrides mapStatus.
 */
package de.melteza.updatemanager.domain.failure.map

import de.melteza.updatemanager.domain.failure.InternalServerFailure

interface StatusCodeMapper {
    fun isSuccess(statusCode: Int?): Boolean

    fun mapStatus(statusCode: Int?): Throwable = InternalServerFailure(statusCode)
}
