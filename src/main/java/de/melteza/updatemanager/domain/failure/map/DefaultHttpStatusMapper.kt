/*
 * Only HTTP 200 succeeds; failures use the default InternalServerFailure mapping.
 */
package de.melteza.updatemanager.domain.failure.map

open class DefaultHttpStatusMapper : StatusCodeMapper {
    override fun isSuccess(statusCode: Int?): Boolean =
            statusCode == 200
}
