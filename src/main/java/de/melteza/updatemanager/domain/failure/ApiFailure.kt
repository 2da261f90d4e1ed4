/*
 * A domain failure that carries an unsuccessful HTTP code in its message.
 */
package de.melteza.updatemanager.domain.failure

class ApiFailure(errorCode: Int) :
    DomainFailure("Request responded unsuccessful with http code $errorCode")
