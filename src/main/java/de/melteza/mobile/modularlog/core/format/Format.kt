/*
 * Contract for turning one log event into a single text string.
 */
package de.melteza.mobile.modularlog.core.format

import de.melteza.mobile.modularlog.api.LogEvent

interface Format {
    fun format(logEvent: LogEvent): String
}
