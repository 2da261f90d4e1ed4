/*
 * Formats a log event as one line: date, padded level, current thread, flow and caller class, then
 * the message.
 */
package de.melteza.mobile.modularlog.core.format

import de.melteza.mobile.modularlog.api.LogEvent
import java.text.SimpleDateFormat
import java.util.Date

class DefaultOutputFormat : Format {

    override fun format(logEvent: LogEvent): String {
        val time = SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS").format(Date(logEvent.timestamp))
        val threadName = Thread.currentThread().name
        // %7s right-aligns the level's string form in seven characters, so "INFO" becomes "
        // INFO".
        val level = "%7s".format(logEvent.level)

        val clazz = logEvent.caller.simpleName
        val tag = logEvent.flow

        return "$time $level [$threadName] $tag/$clazz: ${logEvent.message}"
    }
}
