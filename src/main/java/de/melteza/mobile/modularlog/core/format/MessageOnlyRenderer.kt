/*
 * Renders a log event as exactly one line from the given format and ignores any attached
 * throwable.
 */
package de.melteza.mobile.modularlog.core.format

import de.melteza.mobile.modularlog.api.LogEvent

class MessageOnlyRenderer(private val format: Format) : ElementRenderer<LogEvent> {

    override fun render(element: LogEvent): Array<String> = listOf(format.format(element)).toTypedArray()
}
