/*
 * Decides whether a response body succeeded and maps failed bodies to throwables.
 */
package de.melteza.updatemanager.domain.failure.map

import de.melteza.updatemanager.data.model.ApiResponse

interface BodyMapper<T : ApiResponse> {
    fun isSuccess(body: T): Boolean

    fun mapBody(body: T?): Throwable
}
