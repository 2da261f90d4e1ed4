/*
 * Counts both the server SUCCESS code and ERROR_LOGIN_EXPIRED as success; every other status, null
 * included, maps to an InternalServerFailure carrying that status.
 */
package de.melteza.updatemanager.domain.failure.map

import de.melteza.updatemanager.data.model.ExternalUpdateManagerServerStatus
import de.melteza.updatemanager.domain.failure.InternalServerFailure

open class DefaultServerStatusMapper : StatusCodeMapper {
    override fun isSuccess(statusCode: Int?): Boolean =
            statusCode == ExternalUpdateManagerServerStatus.SUCCESS.errorCode ||
                    statusCode == ExternalUpdateManagerServerStatus.ERROR_LOGIN_EXPIRED.errorCode

    override fun mapStatus(statusCode: Int?): Throwable = InternalServerFailure(statusCode)
}
