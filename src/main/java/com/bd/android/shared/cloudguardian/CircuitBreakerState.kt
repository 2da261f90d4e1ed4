package com.bd.android.shared.cloudguardian

/**
 * States of a service's circuit: CLOSED lets requests through, OPEN stops them, HALF_OPEN lets
 * one through to test whether the service is back.
 */
enum class CircuitBreakerState {
    CLOSED,
    OPEN,
    /**
     * HALF_OPEN admits one request; its outcome decides between CLOSED and OPEN.
     */
    HALF_OPEN
}
