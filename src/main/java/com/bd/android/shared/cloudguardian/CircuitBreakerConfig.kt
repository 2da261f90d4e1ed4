package com.bd.android.shared.cloudguardian

private const val DEFAULT_FAILURE_THRESHOLD = 5

private const val DEFAULT_SUCCESS_THRESHOLD = 5

/**
 * Seconds; compared against the elapsed millis after they are converted to seconds.
 */
private const val DEFAULT_PERIOD_OPEN_TO_HALF_OPEN = 30

/**
 * A disabled config makes isServiceAlive always report the service as alive, while events are
 * still recorded for it.
 */
private const val DEFAULT_ENABLED = true

/**
 * CircuitBreakerConfig is the configuration of parameters that aren't the default values.
 */
class CircuitBreakerConfig private constructor(
    val failureThreshold: Int,
    val successThreshold: Int,
    val periodOpenToHalfOpen: Int,
    val enabled: Boolean
) {

    /**
     * Unset values fall back to the defaults above: 5 failures, 5 successes, 30 seconds, enabled.
     */
    data class Builder(
        private var failureThreshold: Int = DEFAULT_FAILURE_THRESHOLD,
        private var successThreshold: Int = DEFAULT_SUCCESS_THRESHOLD,
        private var periodOpenToHalfOpen: Int = DEFAULT_PERIOD_OPEN_TO_HALF_OPEN,
        private var enabled: Boolean = DEFAULT_ENABLED
    ) {


        /**
         * Sets the number of maximum contiguous failed requests before opening service's state.
         * @param failureThreshold Int
         * @return CircuitBreakerConfig.Builder
         */
        fun failureThreshold(failureThreshold: Int) = apply { this.failureThreshold = failureThreshold }

        /**
         * Sets the number of maximum contiguous succeeded requests before closing service's state.
         * @param successThreshold Int
         * @return CircuitBreakerConfig.Builder
         */
        fun successThreshold(successThreshold: Int) = apply { this.successThreshold = successThreshold }

        /**
         * Sets the period of time in which requests are blocked due to service's state "open".
         * It's specified using seconds.
         * @param periodOpenToHalfOpen Int
         * @return CircuitBreakerConfig.Builder
         */
        fun periodOpenToHalfOpen(periodOpenToHalfOpen: Int) = apply { this.periodOpenToHalfOpen = periodOpenToHalfOpen }

        /**
         * Set enabled or disabled config
         * @param enabled Boolean
         * @return CircuitBreakerConfig.Builder
         */
        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }

        /**
         * Values are passed through unchecked; for example, a failureThreshold of 0 or less opens
         * the circuit on the first error while CLOSED.
         */
        fun build(): CircuitBreakerConfig  = CircuitBreakerConfig(failureThreshold, successThreshold, periodOpenToHalfOpen, enabled)
    }

}
