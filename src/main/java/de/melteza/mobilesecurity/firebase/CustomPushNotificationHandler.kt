/*
 * Receives push events for business disconnect, business lock and wake-up. In this flavor each
 * handler only writes the same debug line to the CORE log flow and otherwise does nothing.
 */
package de.melteza.mobilesecurity.firebase

import android.content.Context
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import java.util.UUID

class CustomPushNotificationHandler(private val context: Context) {

    fun handleBusinessDisconnect() {
        Log.debug(Flow.CORE, CustomPushNotificationHandler::class.java, "No custom handling for push notifications in this flavor.")
    }

    /**
     * The job id is nullable, so callers may pass null; the outcome is the same log line whatever
     * the id or data map holds.
     */
    fun handleBusinessLock(jobId: UUID?, data: Map<String, String>) {
        Log.debug(Flow.CORE, CustomPushNotificationHandler::class.java, "No custom handling for push notifications in this flavor.")
    }

    fun handleWakeUp() {
        Log.debug(Flow.CORE, CustomPushNotificationHandler::class.java, "No custom handling for push notifications in this flavor.")
    }
}
