/*
 * Mutable circuit-breaker record for one service, holding its state, the time it opened, details
 * of failed requests, timestamps of succeeded requests, and an ongoing-request flag.
 */
package com.bd.android.shared.cloudguardian

internal data class ServiceData(var serviceState : CircuitBreakerState, var openStateTimestamp : Long = 0, val failedRequests : ArrayList<FailedRequestInfo> = arrayListOf<FailedRequestInfo>(), val succeededRequests : ArrayList<Long> = arrayListOf<Long>(), var hasOngoingRequests : Boolean = false)
