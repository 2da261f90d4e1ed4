/*
 * Wraps a RemoteRepository so that each anti-theft server call runs in a new coroutine on the IO
 * dispatcher and returns to the caller at once. Registration and unregistration report their
 * outcome through the callback interfaces declared below. The device info, settings, SIM card and
 * low-battery calls only log the server's response. Each call builds its own CoroutineScope and
 * does not keep it, so the handler holds no job it could cancel and keeps no state besides the
 * repository.
 */
package de.melteza.antitheft.mobilesecuritycenter.repository.remote

import de.melteza.kmpLib_mobileRemoteServices.exchange.SettingsExchange
import de.melteza.kmpLib_mobileRemoteServices.report.LocateOnLowBatteryReport
import de.melteza.kmpLib_mobileRemoteServices.report.SimCardReport
import de.melteza.kmpLib_mobileRemoteServices.repository.RemoteRepository
import de.melteza.kmpLib_mobileRemoteServices.request.DeviceInfoRequest
import de.melteza.kmpLib_mobileRemoteServices.request.RegisterLicenseRequest
import de.melteza.kmpLib_mobileRemoteServices.response.RegisterResponse
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

import io.ktor.http.HttpStatusCode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AntiTheftRemoteHandler(
    private val remoteRepository: RemoteRepository
) {
    /**
     * Only HTTP 200 counts as success, and then the access key is read by casting responseData to
     * RegisterResponse. Any other status passes its numeric value to onRegisterError, so a 403
     * reaches the caller as the Int 403. Both callbacks run on the IO coroutine, not on the
     * caller's thread.
     */
    fun registerByLicense(authHeader: String, registerLicenseRequest: RegisterLicenseRequest, registerCallback: RegisterCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val response = remoteRepository.registerLicense(authHeader, registerLicenseRequest)
            when (response.httpResponse) {
                HttpStatusCode.OK -> {
                    registerCallback.onRegisterSuccess((response.responseData!! as RegisterResponse).accessKey)
                }
                else -> {
                    registerCallback.onRegisterError(response.httpResponse.value)
                }
            }
            // The log entry is written after the callback returns, so a callback that throws skips
            // it.
            Log.debug(Flow.ANTI_THEFT, AntiTheftRemoteHandler::class.java, "RegisterByLicense response code: ${response.httpResponse}")
        }
    }

    /**
     * Fire-and-forget: the caller gets no result, and the response appears only in the debug log.
     */
    fun sendDeviceInfo(accessKey: String, deviceInfoRequest: DeviceInfoRequest) {
        CoroutineScope(Dispatchers.IO).launch {
            val response = remoteRepository.sendDeviceInfo(accessKey, deviceInfoRequest)
            Log.debug(Flow.ANTI_THEFT, AntiTheftRemoteHandler::class.java, "DeviceInfo response code: ${response}")
        }
    }

    fun sendSettings(accessKey: String, settingsExchange: SettingsExchange) {
        CoroutineScope(Dispatchers.IO).launch {
            val response = remoteRepository.sendSettings(accessKey, settingsExchange)
            Log.debug(Flow.ANTI_THEFT, AntiTheftRemoteHandler::class.java, "Send Settings response code: ${response}")
        }
    }

    /**
     * Here the repository returns a status code directly. Both 200 and 401 lead to
     * onUnregisterSuccess, and every other status leads to onUnregisterError without a code.
     */
    fun unregisterClient(accessKey: String, unregisterCallback: UnregisterCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val response = remoteRepository.unregister(accessKey)
            if (response == HttpStatusCode.OK || response == HttpStatusCode.Unauthorized) {
                unregisterCallback.onUnregisterSuccess()
            } else {
                unregisterCallback.onUnregisterError()
            }
            Log.debug(Flow.ANTI_THEFT, AntiTheftRemoteHandler::class.java, "Unregister response code: $response")
        }
    }

    /**
     * Like sendDeviceInfo, this gives no feedback to the caller beyond the log line.
     */
    fun sendSimCardReport(accessKey: String, simCardReport: SimCardReport) {
        CoroutineScope(Dispatchers.IO).launch {
            val response = remoteRepository.sendSimCardReport(accessKey, simCardReport)
            Log.debug(Flow.ANTI_THEFT, AntiTheftRemoteHandler::class.java, "SimCardReport response code: $response")
        }
    }

    fun sendLocateOnLowBatteryReport(accessKey: String, locateOnLowBatteryReport: LocateOnLowBatteryReport) {
        CoroutineScope(Dispatchers.IO).launch {
            val response = remoteRepository.sendLocateOnLowBatteryReport(accessKey, locateOnLowBatteryReport)
            Log.debug(Flow.ANTI_THEFT, AntiTheftRemoteHandler::class.java, "LocateOnLowBattery response code: $response")
        }
    }

    /**
     * Implementations must handle being called from a background thread.
     */
    interface RegisterCallback {
        fun onRegisterSuccess(accessKey: String)
        fun onRegisterError(errorCode: Int)
    }

    interface UnregisterCallback {
        fun onUnregisterSuccess()
        fun onUnregisterError()
    }
}
