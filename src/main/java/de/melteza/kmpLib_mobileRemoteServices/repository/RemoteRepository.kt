package de.melteza.kmpLib_mobileRemoteServices.repository

import de.melteza.kmpLib_mobileRemoteServices.exchange.AppListExchange
import de.melteza.kmpLib_mobileRemoteServices.exchange.SettingsExchange
import de.melteza.kmpLib_mobileRemoteServices.logger.getLogger
import de.melteza.kmpLib_mobileRemoteServices.pushreport.ReportRequest
import de.melteza.kmpLib_mobileRemoteServices.report.LocateOnLowBatteryReport
import de.melteza.kmpLib_mobileRemoteServices.report.PhishingReport
import de.melteza.kmpLib_mobileRemoteServices.report.ScanReport
import de.melteza.kmpLib_mobileRemoteServices.report.SimCardReport
import de.melteza.kmpLib_mobileRemoteServices.request.DeviceInfoRequest
import de.melteza.kmpLib_mobileRemoteServices.request.MissingPermissionReportRequest
import de.melteza.kmpLib_mobileRemoteServices.request.RegisterLicenseRequest
import de.melteza.kmpLib_mobileRemoteServices.response.RegisterResponse
import de.melteza.kmpLib_mobileRemoteServices.response.ResponseObject
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Client of the mobile remote services (the remote security center): registration, reports,
 * settings and app list exchange. Every route is relative to [baseUrl]; a client is identified by
 * the access key that registration returns. A request that fails without an answer reports the
 * local status 4000 ("network error") instead of throwing.
 */
class RemoteRepository(
    private val baseUrl: String,
    engine: HttpClientEngine = getPlatformHttpEngine(),
) {
    private val logger = getLogger()

    private val client = HttpClient(engine) {
        // Non-2xx answers return normally, so each call can hand back their status. Only failures
        // without an answer reach the catch blocks.
        expectSuccess = false
        install(ContentNegotiation) {
            // Unknown fields in answers are ignored. Default values are still sent, so every field
            // appears in a request body.
            json(Json { ignoreUnknownKeys = true; encodeDefaults = true })
        }
    }

    suspend fun registerLicense(
        clientTo: String,
        registerLicenseRequest: RegisterLicenseRequest,
    ): ResponseObject<RegisterResponse> = try {
        val response = client.post(url(RemoteRoute.REGISTER_LICENSE)) {
            // Registration sends the caller's Authorization value instead of the AccessKey header,
            // because the access key comes from this call's answer.
            header(HttpHeaders.Authorization, clientTo)
            jsonBody(registerLicenseRequest)
        }
        // Only 200 is decoded. Any other status, including other 2xx codes, returns without a
        // body.
        if (response.status == HttpStatusCode.OK) {
            ResponseObject(response.status, response.body<RegisterResponse>())
        } else {
            ResponseObject(response.status)
        }
    } catch (e: Exception) {
        // A body that fails to decode also ends here and is reported as status 4000.
        ResponseObject(networkError(RemoteRoute.REGISTER_LICENSE, e))
    }

    suspend fun sendDeviceInfo(accessKey: String, deviceInfoRequest: DeviceInfoRequest): HttpStatusCode =
        post(RemoteRoute.DEVICE_INFO, accessKey) { jsonBody(deviceInfoRequest) }

    suspend fun sendSettings(accessKey: String, settingsExchange: SettingsExchange): HttpStatusCode =
        post(RemoteRoute.SETTINGS, accessKey) { jsonBody(settingsExchange) }

    suspend fun requestSettings(accessKey: String): ResponseObject<SettingsExchange> = try {
        val response = client.get(url(RemoteRoute.SETTINGS)) { header(ACCESS_KEY_HEADER, accessKey) }
        if (response.status == HttpStatusCode.OK) {
            ResponseObject(response.status, response.body<SettingsExchange>())
        } else {
            ResponseObject(response.status)
        }
    } catch (e: Exception) {
        ResponseObject(networkError(RemoteRoute.SETTINGS, e))
    }

    suspend fun sendAppList(accessKey: String, appListExchange: AppListExchange): HttpStatusCode =
        post(RemoteRoute.APP_LIST, accessKey) { jsonBody(appListExchange) }

    /**
     * Sends no body, only the access key.
     */
    suspend fun requestAppWakeup(accessKey: String): HttpStatusCode =
        post(RemoteRoute.WAKE_UP, accessKey) {}

    suspend fun sendReport(route: RemoteRoute, accessKey: String, reportRequest: ReportRequest): HttpStatusCode =
        post(route, accessKey) { jsonBody(reportRequest) }

    suspend fun sendSimCardReport(accessKey: String, simCardReport: SimCardReport): HttpStatusCode =
        post(RemoteRoute.SIM_CARD_REPORT, accessKey) { jsonBody(simCardReport) }

    suspend fun sendLocateOnLowBatteryReport(accessKey: String, locateOnLowBatteryReport: LocateOnLowBatteryReport): HttpStatusCode =
        post(RemoteRoute.LOCATE_ON_LOW_BATTERY_REPORT, accessKey) { jsonBody(locateOnLowBatteryReport) }

    suspend fun sendPhishingReport(accessKey: String, phishingReport: PhishingReport): HttpStatusCode =
        post(RemoteRoute.PHISHING_SITE_REPORT, accessKey) { jsonBody(phishingReport) }

    suspend fun sendScanReport(accessKey: String, scanReport: ScanReport): HttpStatusCode =
        post(RemoteRoute.SCAN_REPORT, accessKey) { jsonBody(scanReport) }

    suspend fun sendMissingPermissionReport(
        accessKey: String,
        missingPermissionReportRequest: MissingPermissionReportRequest,
    ): HttpStatusCode =
        post(RemoteRoute.MISSING_PERMISSIONS_REPORT, accessKey) { jsonBody(missingPermissionReportRequest) }

    suspend fun unregister(accessKey: String): HttpStatusCode =
        post(RemoteRoute.UNREGISTER, accessKey) {}

    private fun url(route: RemoteRoute) = baseUrl.trimEnd('/') + route

    /**
     * Reified, so the serializer of the body's declared type is found.
     */
    private inline fun <reified T> HttpRequestBuilder.jsonBody(body: T) {
        contentType(ContentType.Application.Json)
        setBody(body)
    }

    /**
     * The access key header is set before block runs, so block can add headers or a body but the
     * key is always sent.
     */
    private suspend fun post(route: RemoteRoute, accessKey: String, block: HttpRequestBuilder.() -> Unit): HttpStatusCode =
        try {
            client.post(url(route)) {
                header(ACCESS_KEY_HEADER, accessKey)
                block()
            }.status
        } catch (e: Exception) {
            // Returns status 4000 instead of throwing. Callers check it like any other HTTP
            // status.
            networkError(route, e)
        }

    private fun networkError(route: RemoteRoute, e: Exception): HttpStatusCode {
        logger.info("Request to $route failed: ${e.message}")
        // 4000 lies outside the HTTP status range, so it can't be mistaken for a server answer.
        // The description is the exception message when there is one.
        return HttpStatusCode(4000, e.message ?: "Network error")
    }

    private companion object {
        const val ACCESS_KEY_HEADER = "AccessKey"
    }
}
