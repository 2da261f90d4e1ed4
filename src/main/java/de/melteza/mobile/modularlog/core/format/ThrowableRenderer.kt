/*
 * Renders a throwable's printed stack trace, including its causes, as one array entry per text
 * line.
 */
package de.melteza.mobile.modularlog.core.format

import java.io.LineNumberReader
import java.io.PrintWriter
import java.io.StringReader
import java.io.StringWriter

class ThrowableRenderer : ElementRenderer<Throwable> {

    override fun render(element: Throwable): Array<String> {
        return StringWriter().use { sw ->
            PrintWriter(sw).use { pw ->
                element.printStackTrace(pw)
                // Flushing moves all buffered output into the StringWriter before its text is
                // read.
                pw.flush()

                LineNumberReader(StringReader(sw.toString())).use { reader -> reader.readLines().toTypedArray() }
            }
        }
    }
}
