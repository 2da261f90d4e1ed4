/*
 * Formats an event as only its flow and message, separated by ": ".
 */
package de.melteza.mobile.modularlog.core.format

import de.melteza.mobile.modularlog.api.LogEvent

class MessageOnlyOutputFormat : Format {

    override fun format(logEvent: LogEvent): String = "${logEvent.flow}: ${logEvent.message}"
}
