package com.bd.android.shared.cloudguardian

import com.google.gson.JsonObject

/**
 * Event that indicates the circuit is open and requests to the service throttled.
 * Also indicates if a service is recovered and throttling is lifted
 *
 *
 * @property throttling Boolean - Flag that indicates if the specified service is in throttling mode
 * @property service  String - The name of the service that had the error
 * @property errors List<JsonObject>? - The failed requests that opened the circuit
 */

data class CircuitBreakerEvent(val throttling: Boolean, val service: String, val errors: List<JsonObject>? = null)
