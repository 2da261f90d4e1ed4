/*
 * Forwards info messages to the modular log facade under the MDM flow, tagged with this class.
 */
package de.melteza.kmpLib_mobileRemoteServices.logger

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

class KmpLogger : ILogger {

    override fun info(message : String) {
        Log.info(Flow.MDM, KmpLogger::class.java, message)
    }


}


/**
 * Builds a new KmpLogger on every call.
 */
fun getLogger() : ILogger {
    return KmpLogger()
}
