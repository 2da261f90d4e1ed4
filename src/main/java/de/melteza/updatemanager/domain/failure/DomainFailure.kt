package de.melteza.updatemanager.domain.failure

/**
 * Represents all errors which are returned by the domain layer.
 */
abstract class DomainFailure(message: String, throwable: Throwable? = null) :
    Throwable(
        message,
        throwable,
    )
