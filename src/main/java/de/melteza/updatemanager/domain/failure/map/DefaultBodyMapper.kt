/*
 * A body succeeds only when its errorCode equals the server SUCCESS code; any other body, null
 * included, maps to an InvalidGDataAccountFailure carrying the body's errorCode.
 */
package de.melteza.updatemanager.domain.failure.map

import de.melteza.updatemanager.data.model.ApiResponse
import de.melteza.updatemanager.data.model.ExternalUpdateManagerServerStatus
import de.melteza.updatemanager.domain.failure.InvalidGDataAccountFailure

open class DefaultBodyMapper<T : ApiResponse> : BodyMapper<T> {
    override fun isSuccess(body: T): Boolean =
            body.errorCode == ExternalUpdateManagerServerStatus.SUCCESS.errorCode

    override fun mapBody(body: T?): Throwable = InvalidGDataAccountFailure(statusCode = body?.errorCode)
}
