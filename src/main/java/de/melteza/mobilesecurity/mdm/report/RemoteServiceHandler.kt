/*
 * Sends device data to a remote management server through RemoteRepository, always authenticating
 * with the access key read from SecurePreferences. Most send methods launch on a fresh
 * Dispatchers.IO scope and return at once. They silently skip the request when the stored key is
 * empty, and pass the resulting status to handleResponse, which only logs it. registerByLicense
 * reports through RegisterCallback and unregisterClient through a Boolean function.
 * requestSettings and requestAppWakeup are suspend functions that return the server result to the
 * caller.
 */
package de.melteza.mobilesecurity.mdm.report

import de.melteza.antitheft.mobilesecuritycenter.repository.remote.AntiTheftRemoteHandler
import de.melteza.kmpLib_mobileRemoteServices.exchange.AppListExchange
import de.melteza.kmpLib_mobileRemoteServices.exchange.SettingsExchange
import de.melteza.kmpLib_mobileRemoteServices.pushreport.ReportRequest
import de.melteza.kmpLib_mobileRemoteServices.report.PhishingReport
import de.melteza.kmpLib_mobileRemoteServices.report.ScanReport
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRoute
import de.melteza.kmpLib_mobileRemoteServices.request.DeviceInfoRequest
import de.melteza.kmpLib_mobileRemoteServices.request.MissingPermissionReportRequest
import de.melteza.kmpLib_mobileRemoteServices.request.RegisterLicenseRequest
import de.melteza.kmpLib_mobileRemoteServices.response.ResponseObject
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import io.ktor.http.HttpStatusCode
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoteServiceHandler(
    private val remoteRepository: RemoteRepository,
    private val securePreferences: SecurePreferences,
) {
    /**
     * Receives the outcome of registerByLicense; both methods are called on an IO dispatcher
     * thread, not on the thread that started the registration.
     */
    interface RegisterCallback {
        /**
         * Gets the numeric status, for example 401 for Unauthorized.
         */
        fun onRegisterError(httpErrorCode: Int)
        fun onRegisterSuccess(accessKey: String)
    }

    fun registerByLicense(
        authHeader: String,
        registerLicenseRequest: RegisterLicenseRequest,
        registerCallback: RegisterCallback,
    ) {
        // Each call builds its own unstructured scope, so the request is not cancelled when the
        // caller goes away and the caller cannot await it.
        CoroutineScope(Dispatchers.IO).launch {
            val response =
                remoteRepository.registerLicense(
                    clientTo = authHeader,
                    registerLicenseRequest = registerLicenseRequest,
                )
            // Only an exact 200 counts as success; any other status, for example 201, goes to
            // onRegisterError with that number.
            if (response.httpResponse == HttpStatusCode.OK) {
                // Relies on responseData being present whenever the status is OK; the key is
                // handed to the callback and is not written to SecurePreferences here.
                registerCallback.onRegisterSuccess(accessKey = response.responseData!!.accessKey)
            } else {
                registerCallback.onRegisterError(response.httpResponse.value)
            }
            // Logged after the callback has returned, under the anti-theft flow rather than the
            // MDM flow used elsewhere in this class.
            Log.debug(Flow.ANTI_THEFT, AntiTheftRemoteHandler::class.java, "RegisterByLicense response code: ${response.httpResponse}")
        }
    }

    fun sendReport(
        route: RemoteRoute,
        reportRequest: ReportRequest,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // With no stored key nothing is sent and nothing is logged, so the report is dropped
            // without any signal to the caller.
            if (securePreferences.getRemoteAccessKey().isNotEmpty()) {
                val code =
                    remoteRepository.sendReport(
                        route = route,
                        accessKey = securePreferences.getRemoteAccessKey(),
                        reportRequest = reportRequest,
                    )
                // The outcome only reaches the log; no send method retries or reports failure back
                // to its caller.
                handleResponse(route, code)
            }
        }
    }

    fun sendMissingPermissionReport(missingPermissionReportRequest: MissingPermissionReportRequest) {
        CoroutineScope(Dispatchers.IO).launch {
            if (securePreferences.getRemoteAccessKey().isNotEmpty()) {
                val code =
                    remoteRepository.sendMissingPermissionReport(
                        accessKey = securePreferences.getRemoteAccessKey(),
                        missingPermissionReportRequest = missingPermissionReportRequest,
                    )
                // The route is fixed here, so the log message names the missing-permissions route
                // even though the repository call takes no route argument.
                handleResponse(RemoteRoute.MISSING_PERMISSIONS_REPORT, code)
            }
        }
    }

    fun sendPhishingSiteBlockedReport(url: String) {
        CoroutineScope(Dispatchers.IO).launch {
            if (securePreferences.getRemoteAccessKey().isNotEmpty()) {
                val code =
                    remoteRepository.sendPhishingReport(
                        accessKey = securePreferences.getRemoteAccessKey(),
                        phishingReport = PhishingReport(url = url),
                    )
                handleResponse(RemoteRoute.PHISHING_SITE_REPORT, code)
            }
        }
    }

    fun sendScanReport(scanReport: ScanReport) {
        CoroutineScope(Dispatchers.IO).launch {
            if (securePreferences.getRemoteAccessKey().isNotEmpty()) {
                val code =
                    remoteRepository.sendScanReport(
                        accessKey = securePreferences.getRemoteAccessKey(),
                        scanReport = scanReport,
                    )
                handleResponse(RemoteRoute.SCAN_REPORT, code)
            }
        }
    }

    fun sendDeviceInfo(deviceInfoRequest: DeviceInfoRequest) {
        CoroutineScope(Dispatchers.IO).launch {
            if (securePreferences.getRemoteAccessKey().isNotEmpty()) {
                val code =
                    remoteRepository.sendDeviceInfo(
                        accessKey = securePreferences.getRemoteAccessKey(),
                        deviceInfoRequest = deviceInfoRequest,
                    )
                handleResponse(RemoteRoute.DEVICE_INFO, code)
            }
        }
    }

    fun sendSettings(settingsExchange: SettingsExchange) {
        CoroutineScope(Dispatchers.IO).launch {
            if (securePreferences.getRemoteAccessKey().isNotEmpty()) {
                val code =
                    remoteRepository.sendSettings(
                        accessKey = securePreferences.getRemoteAccessKey(),
                        settingsExchange = settingsExchange,
                    )
                handleResponse(RemoteRoute.SETTINGS, code)
            }
        }
    }

    /**
     * Runs in the caller's coroutine rather than a new scope, so the caller chooses the dispatcher
     * and waits for the result.
     */
    suspend fun requestSettings(): ResponseObject<SettingsExchange> {
        return if (securePreferences.getRemoteAccessKey().isNotEmpty()) {
            remoteRepository.requestSettings(
                accessKey = securePreferences.getRemoteAccessKey(),
            )
        } else {
            // Without a key the caller gets 410 Gone and no response data, so the status must be
            // checked before reading the data.
            ResponseObject(
                httpResponse = HttpStatusCode.Gone,
            )
        }
    }

    fun sendAppList(appListExchange: AppListExchange) {
        CoroutineScope(Dispatchers.IO).launch {
            if (securePreferences.getRemoteAccessKey().isNotEmpty()) {
                val code =
                    remoteRepository.sendAppList(
                        accessKey = securePreferences.getRemoteAccessKey(),
                        appListExchange = appListExchange,
                    )
                handleResponse(RemoteRoute.APP_LIST, code)
            }
        }
    }

    /**
     * A null result means no request was sent because no key is stored, which callers can tell
     * apart from any status the server returns.
     */
    suspend fun requestAppWakeup(): HttpStatusCode? =
        if (securePreferences.getRemoteAccessKey().isNotEmpty()) {
            remoteRepository.requestAppWakeup(
                accessKey = securePreferences.getRemoteAccessKey(),
            )
        } else {
            null
        }

    /**
     * The result is delivered by running function on context. If context is null, function is
     * never invoked, even when it is non-null.
     */
    fun unregisterClient(
        context: CoroutineContext?,
        function: ((Boolean) -> Unit)?,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // 4001 is a local marker, not a server reply. It survives when the key is empty or the
            // request throws, and then falls into the else branch below.
            var logoutCode: HttpStatusCode = HttpStatusCode(4001, "Request not sent")
            try {
                if (securePreferences.getRemoteAccessKey().isNotEmpty()) {
                    logoutCode =
                        remoteRepository.unregister(
                            accessKey = securePreferences.getRemoteAccessKey(),
                        )
                }
            } catch (e: Exception) {
                // Any exception from the repository is caught here, so logoutCode keeps its
                // initial value.
                context?.let {
                    withContext(it) {
                        function?.invoke(false)
                    }
                }
                Log.error(Flow.MDM, RemoteServiceHandler::class.java, "Unexpected error while unregistering", e)
            }
            // Matching is done on the numeric value, so the description string does not affect
            // which branch runs.
            when (logoutCode.value) {
                HttpStatusCode.OK.value -> {
                    context?.let {
                        withContext(it) {
                            function?.invoke(true)
                        }
                    }
                    // Only a 200 reply yields true; every other path passes false.
                    Log.debug(Flow.MDM, RemoteServiceHandler::class.java, "Unregister worked.")
                }
                // Status code reported for a network error
                4000 -> {
                    context?.let {
                        withContext(it) {
                            function?.invoke(false)
                        }
                    }
                    Log.error(
                        Flow.MDM,
                        RemoteServiceHandler::class.java,
                        "Network error in unregister, description: ${logoutCode.description}",
                    )
                }
                else -> {
                    // This branch also covers the local marker, for example an empty key results
                    // in false and a log entry ending in 4001.
                    context?.let {
                        withContext(it) {
                            function?.invoke(false)
                        }
                    }
                    Log.error(Flow.MDM, RemoteServiceHandler::class.java, "Unexpected error while unregistering: " + logoutCode.value)
                }
            }
        }
    }

    /**
     * Chooses a log message by status and has no other effect. 200 is logged at debug level, 401
     * and 403 get their own error texts, and every other code, including 4000 and 4001, gets the
     * generic error text naming the route.
     */
    private fun handleResponse(
        route: RemoteRoute,
        code: HttpStatusCode,
    ) {
        when {
            code == HttpStatusCode.OK ->
                Log.debug(
                    Flow.MDM,
                    RemoteServiceHandler::class.java,
                    "Report has been successfully sent.",
                )

            code == HttpStatusCode.Unauthorized ->
                Log.error(
                    Flow.MDM,
                    RemoteServiceHandler::class.java,
                    "Unauthorized. Authentication required on route \"$route\". Code: ${code.value} / Description:" +
                        " ${code.description}",
                )

            code == HttpStatusCode.Forbidden ->
                Log.error(
                    Flow.MDM,
                    RemoteServiceHandler::class.java,
                    "Forbidden. Access to resource not allowed on route \"$route\". Code: ${code.value} / Description:" +
                        " ${code.description}",
                )

            else ->
                Log.error(
                    Flow.MDM,
                    RemoteServiceHandler::class.java,
                    "Error in communication with MDM on route \"$route\". Code: ${code.value} / " +
                        "Description: ${code.description}",
                )
        }
    }
}
