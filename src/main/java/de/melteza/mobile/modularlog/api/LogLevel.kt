package de.melteza.mobile.modularlog.api

/**
 * Log levels form a chain of acceptance.
 *
 * During development one might want to use lower levels, so
 * that every action or result can be tracked more easily.
 * At release time the re-definition of levels can increase performance
 * and reduce output.
 */
enum class LogLevel(val severity: Int) {
    /**
     * Log any possible information.
     *
     * Only use this level for very detailed logging. This can help to find bugs, since every function, loop and even iteration can be logged.
     */
    VERBOSE(0),
    /**
     * Severity values rise by one per level; level filters rely on this order, so new levels must
     * keep it monotonic.
     */
    DEBUG(1),
    INFO(2),
    WARNING(3),
    ERROR(4),
    /**
     * Able to log arbitrary failures. An ASSERT should never occur in default execution.
     *
     * An ASSERT is also referred to as a WTF ("What A Terrible Failure").
     */
    ASSERT(5)
}
