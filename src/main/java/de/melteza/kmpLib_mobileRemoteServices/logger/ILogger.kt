/*
 * Declares a minimal logging contract with one informational-message method.
 */
package de.melteza.kmpLib_mobileRemoteServices.logger

interface ILogger {
    fun info(message : String)
}
