package de.melteza.updatemanager.domain.failure

/**
 * This failure occurs if the request can not be executed with the given parameter or there are
 * yet unknown internal server errors.
 */
class InternalServerFailure(statusCode: Int? = null) :
        DomainFailure("Api request failed due to an unknown internal server error $statusCode")
