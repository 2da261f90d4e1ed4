/*
 * Builds the logging configuration as one logcat appender and one file appender. The debug flag
 * only changes log levels; the file, the numeric arguments, the flag and UTF-8 stay the same in
 * both branches.
 */
package de.melteza.mobilesecurity.log

import de.melteza.mobile.modularlog.android.appender.LogcatAppender
import de.melteza.mobile.modularlog.api.LogLevel
import de.melteza.mobile.modularlog.core.appender.FileAppender
import de.melteza.mobile.modularlog.core.configuration.LogConfig

import java.io.File
import java.nio.charset.StandardCharsets

object LogConfigurator {
    private val CHARSET = StandardCharsets.UTF_8

    @JvmStatic
    fun createLogConfiguration(isDebugEnabled: Boolean, file: File): LogConfig {
        // Debug: VERBOSE to logcat and DEBUG to file. Otherwise ERROR for both.
        return if(isDebugEnabled)
            LogConfig(
                LogcatAppender(LogLevel.VERBOSE),
                FileAppender(
                    LogLevel.DEBUG,
                    file,
                    8192,
                    3145728L,
                    true,
                    CHARSET,
                )
            )
        else
            LogConfig(
                LogcatAppender(LogLevel.ERROR),
                FileAppender(
                    LogLevel.ERROR,
                    file,
                    8192,
                    3145728L,
                    true,
                    CHARSET
                )
            )
    }
}
