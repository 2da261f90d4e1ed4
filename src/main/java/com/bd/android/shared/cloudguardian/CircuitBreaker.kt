package com.bd.android.shared.cloudguardian

import com.bd.android.connect.BDUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * CircuitBreaker keeps a registry of services that should provide their config and handles requests' flow
 * according to the given configuration and the service's state.
 *
 * Three types of state of the circuit breaker: closed, open and half-open:
 * CLOSED: normal flow
 * OPEN: if the failureThreshold number for a service specified on CircuitBreakerConfig is reached, the service circuit
 * is opened. After this makes no more calls to the API for the certain service until periodOpenToHalfOpen elapses.
 * HALF-OPEN: After the periodOpenToHalfOpen expires, it goes to HALF-OPEN state,
 * and service calls can be retried, trying to verify if the service is alive.
 *
 */
class CircuitBreaker {

    private val configRegistry: ConcurrentHashMap<String, CircuitBreakerConfig> = ConcurrentHashMap<String, CircuitBreakerConfig>()

    private val serviceRegistry: ConcurrentHashMap<String, ServiceData> = ConcurrentHashMap<String, ServiceData>()

    companion object {

        private var sInstance: CircuitBreaker? = null

        @JvmStatic
        fun init() {
            sInstance = CircuitBreaker()
        }

        @JvmStatic
        fun getInstance(): CircuitBreaker {
            // Fails fast when init was never called.
            return sInstance
                ?: throw RuntimeException("CircuitBreaker was not initialized!")
        }
    }

    /**
     * Add a pair of service - config to the circuit breaker registry
     * @param service String
     * @param method String
     * @param config CircuitBreakerConfig
     */
    @Synchronized
    fun addConfigFor(service: String, method: String?, config: CircuitBreakerConfig = CircuitBreakerConfig.Builder().build()) {
        val serviceKey = getServiceKey(service, method)
        configRegistry[serviceKey] = config
        // Re-adding a config resets the key to CLOSED and drops its recorded requests and open
        // timestamp.
        serviceRegistry[serviceKey] = ServiceData(CircuitBreakerState.CLOSED)
    }

    /**
     * Decides from the circuit breaker's current state if each request is able to pass the circuit and go ahead,
     * making a call to the API or not.
     */
    @Synchronized
    fun isServiceAlive(service: String, method: String?): IsServiceAliveResponse {
        val serviceKey = getServiceKey(service, method)

        // If the config is disabled, return alive
        val currentConfig = configRegistry[serviceKey]
        if (currentConfig != null && !currentConfig.enabled) {
            return IsServiceAliveResponse(true, null)
        }

        // If the service does not exist in registry (wasn't added), add it with the default config
        if (!configRegistry.containsKey(serviceKey)) {
            // Registering here makes later lookups non-null, which the !! reads of configRegistry
            // in the helpers rely on.
            addConfigFor(service, method)
        }

        // If state is HALF_OPEN (single request retry period) and there is an
        // ongoing call for the certain api-method, block it. Else continue flow
        if (serviceRegistry[serviceKey]?.serviceState == CircuitBreakerState.HALF_OPEN &&
            serviceRegistry[serviceKey]?.hasOngoingRequests == true
        ) {
            return IsServiceAliveResponse(false, getLastResponseFor(serviceKey))
        }

        // If state is OPEN lets see if the period to change it has passed
        if (serviceRegistry[serviceKey]?.serviceState == CircuitBreakerState.OPEN && isTimeToHalfOpenFor(serviceKey)) {
            BDUtils.logDebugInfo("CircuitBreaker", "Transition for service $service: OPEN -> HALF_OPEN")
            serviceRegistry[serviceKey]?.serviceState = CircuitBreakerState.HALF_OPEN
            serviceRegistry[serviceKey]?.openStateTimestamp = 0
        }

        // Continue and add the request that will go ahead, to keep it in mind for the next calls
        if (serviceRegistry[serviceKey]?.serviceState == CircuitBreakerState.HALF_OPEN) {
            // Marks the single trial request let through in HALF_OPEN; it is cleared by the next
            // success or failure event, and until then other callers are blocked.
            serviceRegistry[serviceKey]?.hasOngoingRequests = true
        }

        // Block the request only while the circuit is OPEN
        val shouldSend = serviceRegistry[serviceKey]?.serviceState != CircuitBreakerState.OPEN
        return IsServiceAliveResponse(
            shouldSend,
            if (shouldSend) null else getLastResponseFor(serviceKey),
        )
    }

    /**
     * Allowed request has just finished, added as a success event and update the circuit breaker's internal state
     */
    @Synchronized
    fun addSuccessEvent(service: String, method: String, timestamp: Long) {
        val serviceKey = getServiceKey(service, method)
        // If state is CLOSED, we are done here
        if (serviceRegistry[serviceKey]?.serviceState == CircuitBreakerState.CLOSED) {
            serviceRegistry[serviceKey]?.failedRequests?.clear()
            return
        }

        // Everything ok, add a success event and check if the threshold is reached to change the service's state
        serviceRegistry[serviceKey]?.succeededRequests?.add(timestamp)
        serviceRegistry[serviceKey]?.hasOngoingRequests = false
        checkStateForService(serviceKey)
    }

    /**
     * Allowed request has just finished with an error, added as an error event and update the circuit breaker's internal state
     */
    @Synchronized
    fun addErrorEvent(service: String, method: String, timestamp: Long, error: String? = null, code: Int? = null, errorCode: Int? = null) {
        val serviceKey = getServiceKey(service, method)
        // Events for a key never registered through isServiceAlive or addConfigFor are ignored.
        serviceRegistry[serviceKey]?.let {
            // A failure resets the streak of succeeded requests
            it.succeededRequests.clear()

            // Add the error to the list of the failed requests
            it.failedRequests.add(
                FailedRequestInfo(timestamp, error, code, errorCode)
            )

            // Should service be opened
            if (shouldOpenService(it, serviceKey)) {
                BDUtils.logDebugInfo("CircuitBreaker", "Transition for service $serviceKey: ${if (isInHalfOpen(it)) "HALF_OPEN" else "CLOSED"} -> OPEN")
                if (isInHalfOpen(it)) {
                    // In HALF-OPEN leave a log of the failed request for ui
                    clearAllExceptLast(it.failedRequests)
                }
                it.serviceState = CircuitBreakerState.OPEN
                // The open period is measured from the failure's own timestamp, not from the
                // current clock.
                it.openStateTimestamp = timestamp
                it.hasOngoingRequests = false
                EventBus.getDefault().post(CircuitBreakerEvent(true, service, createErrorListFor(serviceKey)))
            }
            serviceRegistry[serviceKey] = it
        }
    }

    private fun getLastResponseFor(serviceKey: String): Pair<Int, String> {
        val failedRequests = serviceRegistry[serviceKey]!!.failedRequests

        val errorInfo = failedRequests.last()

        // Errors with an HTTP code are wrapped in a JSON error body, the rest are returned as-is with code 200
        val errorResponsePair: Pair<Int, String> = errorInfo.httpErrorCode?.let { httperror ->
            val errorDescription = Gson().toJson(ErrorResponse(errorInfo.error ?: ""))
            Pair(httperror, errorDescription)
        } ?: Pair(200, errorInfo.error ?: "")
        return errorResponsePair
    }

    private fun checkStateForService(serviceKey: String) {
        // If enough requests succeeded, change state to CLOSED
        if (areEnoughSucceededRequests(serviceKey)) {
            BDUtils.logDebugInfo("CircuitBreaker", "Transition for service $serviceKey: HALF_OPEN -> CLOSED")
            serviceRegistry[serviceKey]?.serviceState = CircuitBreakerState.CLOSED
            serviceRegistry[serviceKey]?.failedRequests?.clear()
            // Only the part before the first dot is sent, so listeners get the service name
            // without the method.
            EventBus.getDefault().post(CircuitBreakerEvent(false, getOnlyService(serviceKey)))
        }
    }

    private fun getOnlyService(serviceKey: String): String = serviceKey.substringBefore(".")

    private fun getOnlyMethod(serviceKey: String): String = serviceKey.substringAfter(".")

    private fun isTimeToHalfOpenFor(serviceKey: String): Boolean {
        // An openStateTimestamp of 0 makes the elapsed time huge, so the check passes at once; the
        // timestamp passed to addErrorEvent must be epoch millis for this subtraction to mean
        // anything.
        val secondsPassed = TimeUnit.MILLISECONDS.toSeconds(DateTime.now().millis - getOpenStateTimeStampFor(serviceKey))
        return secondsPassed >= configRegistry[serviceKey]!!.periodOpenToHalfOpen
    }

    private fun getOpenStateTimeStampFor(serviceKey: String): Long {
        val serviceData = serviceRegistry[serviceKey]
        return serviceData?.openStateTimestamp ?: 0
    }

    private fun areEnoughSucceededRequests(serviceKey: String): Boolean {
        val serviceData = serviceRegistry[serviceKey]
        val succeededRequestsCount = serviceData?.succeededRequests?.size ?: 0
        return succeededRequestsCount >= configRegistry[serviceKey]!!.successThreshold
    }

    private fun shouldOpenService(it: ServiceData, serviceKey: String): Boolean =
        (it.serviceState == CircuitBreakerState.CLOSED && it.failedRequests.size >= configRegistry[serviceKey]!!.failureThreshold) || isInHalfOpen(it)

    private fun isInHalfOpen(it: ServiceData): Boolean = it.serviceState == CircuitBreakerState.HALF_OPEN

    /**
     * Each failure becomes method/field/value; a failure without an HTTP code reports its
     * errorCode under "error.code".
     */
    private fun createErrorListFor(serviceKey: String): List<JsonObject> {
        return serviceRegistry[serviceKey]?.failedRequests?.toList()?.let { list ->
            val gson = Gson()
            list.mapNotNull { item ->
                try {
                    gson.toJsonTree(
                        ErrorItem(
                            getOnlyMethod(serviceKey),
                            getFieldValue(item.httpErrorCode),
                            getValueValue(item.httpErrorCode, item.error, item.errorCode)
                        )
                    ).asJsonObject
                } catch (e: IllegalStateException) {
                    // Items that don't serialize to a JSON object are skipped
                    null
                }
            }
        } ?: listOf()
    }

    private fun getValueValue(httpErrorCode: Int?, error: String?, errorCode: Int?): String =
        if (httpErrorCode == null) "$errorCode" else error!!

    private fun getFieldValue(httpErrorCode: Int?): String = if (httpErrorCode == null) "error.code" else "error"

    /**
     * Keys look like "service.method", e.g. "scan.lookup"; an empty or null method shares the
     * plain service key.
     */
    private fun getServiceKey(service: String, method: String?): String = if (method.isNullOrEmpty()) service else "$service.$method"

    private fun <T> clearAllExceptLast(list: ArrayList<T>) {
        if (list.isEmpty()) return

        val lastElement = list[list.size - 1]
        list.clear()
        list.add(lastElement)
    }
}
