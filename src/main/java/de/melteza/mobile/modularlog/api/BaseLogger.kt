package de.melteza.mobile.modularlog.api

import de.melteza.mobile.modularlog.api.registry.LogRegistry

/**
 * Base class for loggers.
 * By extending this class you can create custom loggers - e.g. if you create mocks
 * in an instrumentation test and you want to hook into the logging mechanism.
 */
abstract class BaseLogger {

    /**
     * Notify the [LogRegistry] of a new [LogEvent].
     */
    fun notifyRegistry(event: LogEvent) {
        // Every logger funnels into the shared LogRegistry, so a subclass sees the same delivery
        // path as Logger.
        LogRegistry.sendLogEvent(event)
    }

}
