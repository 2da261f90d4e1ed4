package de.melteza.updatemanager.domain.failure

/**
 * This failure occurs if the request is successful but the user account is invalid.
 */
class InvalidGDataAccountFailure(
    statusCode: Int?,
    val limit: String? = null,
    val state: String? = null,
    val manageDevicesUrl: String? = null,
    val throwable: Throwable? = null,
) : GDataAccountFailure(
        "Given account was found invalid by UpdateManager: $statusCode",
        statusCode,
    )
