/*
 * A serializable record of one log entry, whose timestamp defaults to its construction time in
 * milliseconds.
 */
package de.melteza.mobile.modularlog.api

import java.io.Serializable

data class LogEvent(
    val level: LogLevel,
    val flow: Flow,
    val caller: Class<*>,
    val message: String,
    val throwable: Throwable? = null,
    val timestamp: Long = System.currentTimeMillis()
) : Serializable
