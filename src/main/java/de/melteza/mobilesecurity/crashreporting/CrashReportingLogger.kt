/*
 * Adapts the Sentry SDK's internal logger to the app's Log facade under the LOGGING flow,
 * forwarding ERROR and FATAL messages and dropping every other level. Message-only calls go to
 * Log.info, while the overloads that may carry a throwable go to Log.error, with or without that
 * throwable.
 */
package de.melteza.mobilesecurity.crashreporting

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import io.sentry.ILogger
import io.sentry.SentryLevel

class CrashReportingLogger : ILogger {
    private val enabledLevel = listOf(SentryLevel.ERROR, SentryLevel.FATAL)

    override fun log(level: SentryLevel, message: String, vararg args: Any?) {
        if (enabledLevel.contains(level)) {
            Log.info(Flow.LOGGING, CrashReportingLogger::class.java, message, args)
        }
    }

    override fun log(level: SentryLevel, message: String, throwable: Throwable?) {
        if (enabledLevel.contains(level)) {
            if (throwable == null) {
                Log.error(Flow.LOGGING, CrashReportingLogger::class.java, message)
            } else {
                Log.error(Flow.LOGGING, CrashReportingLogger::class.java, message, throwable)
            }
        }
    }

    override fun log(level: SentryLevel, throwable: Throwable?, message: String, vararg args: Any?) {
        if (enabledLevel.contains(level)) {
            if (throwable == null) {
                Log.error(Flow.LOGGING, CrashReportingLogger::class.java, message, args)
            } else {
                Log.error(Flow.LOGGING, CrashReportingLogger::class.java, message, throwable)
            }
        }
    }

    /**
     * Reports every level as enabled; the real level filter is the enabledLevel check inside each
     * log overload.
     */
    override fun isEnabled(level: SentryLevel?): Boolean {
        return true
    }

}
