/*
 * Holds a list of appenders; the secondary constructors wrap one or more appenders into that list.
 */
package de.melteza.mobile.modularlog.core.configuration

import de.melteza.mobile.modularlog.api.appender.IAppender

data class LogConfig(val appender: List<IAppender>) {

    constructor(appender: IAppender) : this(listOf(appender))

    constructor(vararg appender: IAppender) : this(listOf(*appender))
}
