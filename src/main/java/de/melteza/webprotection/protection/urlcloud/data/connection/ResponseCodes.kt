/*
 * Maps named URL cloud outcomes to their HTTP status numbers.
 */
package de.melteza.webprotection.protection.urlcloud.data.connection

internal enum class ResponseCodes(val code: Int) {
    OK(200),
    BAD_REQUEST(400),
    BODY_SIZE_EXCEEDED(413),
    INTERNAL_SERVER_ERROR(500)
}
