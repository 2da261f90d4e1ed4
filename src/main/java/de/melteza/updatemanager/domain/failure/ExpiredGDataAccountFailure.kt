/*
 * A failure for an expired account that exposes limit, manage-devices URL and state, and puts code
 * and limit in its message.
 */
package de.melteza.updatemanager.domain.failure

class ExpiredGDataAccountFailure(
    errorCode: Int?,
    val limit: String?,
    val manageDevicesUrl: String?,
    val state: String?,
    throwable: Throwable? = null,
) : GDataAccountFailure(
        "GData account is expired with code: $errorCode and limit: $limit",
        errorCode,
        throwable,
    )
