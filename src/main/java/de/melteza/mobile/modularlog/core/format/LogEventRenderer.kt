/*
 * Renders a log event as its formatted line, followed by the stack trace lines of any attached
 * throwable.
 */
package de.melteza.mobile.modularlog.core.format

import de.melteza.mobile.modularlog.api.LogEvent

class LogEventRenderer(private val format: Format, private val throwableRenderer: ElementRenderer<Throwable> = ThrowableRenderer()) : ElementRenderer<LogEvent> {

    override fun render(element: LogEvent): Array<String> {
        val textLines = mutableListOf(format.format(element))
        val throwable = element.throwable
        // With no throwable both steps are skipped, and only the formatted line is returned.
        val throwableLines = throwable?.let { throwableRenderer.render(it) }
        throwableLines?.let { textLines += it }
        return textLines.toTypedArray()
    }
}
