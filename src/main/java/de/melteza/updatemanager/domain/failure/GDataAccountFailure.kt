package de.melteza.updatemanager.domain.failure

/**
 * This error occurs if something is wrong with the account information.
 */
open class GDataAccountFailure(message: String, val statusCode: Int?, throwable: Throwable? = null) : DomainFailure(
        message,
        throwable,
    )
