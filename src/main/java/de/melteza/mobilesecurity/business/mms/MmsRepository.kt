/*
 * Wraps MmsService so callers pass a request object and a token while the repository fills in the
 * headers. The constructor gets a client from RetrofitClientFactory(serverUrl).a() and then an
 * MmsService from that client's b, both once per instance. Every call except authLogin forwards
 * the caller's decryptedToken unchanged and empty strings for the Date and Expires headers.
 * authLogin instead builds an Authorization value from a fixed user name and the password. Each
 * method suspends and returns the raw Retrofit Response, so status checks and body handling are
 * left to the caller.
 */
package de.melteza.mobilesecurity.business.mms

import de.melteza.mobilesecurity.business.mms.apps.AppListRequest
import de.melteza.mobilesecurity.business.mms.apps.AppListResponse
import de.melteza.mobilesecurity.business.mms.commonreports.CommonReportRequest
import de.melteza.mobilesecurity.business.mms.commonreports.CommonReportResponse
import de.melteza.mobilesecurity.business.mms.commonsettings.CommonSettingsGetRequest
import de.melteza.mobilesecurity.business.mms.commonsettings.CommonSettingsGetResponse
import de.melteza.mobilesecurity.business.mms.commonsettings.CommonSettingsPutRequest
import de.melteza.mobilesecurity.business.mms.commonsettings.CommonSettingsPutResponse
import de.melteza.mobilesecurity.business.mms.login.AuthLoginRequest
import de.melteza.mobilesecurity.business.mms.login.AuthLoginResponse
import de.melteza.mobilesecurity.business.mms.mdmsettings.AllMdmSettingsResponse
import de.melteza.mobilesecurity.business.mms.mdmsettings.MdmSettingsAntiTheftResponse
import de.melteza.mobilesecurity.business.mms.mdmsettings.MdmSettingsAppResponse
import de.melteza.mobilesecurity.business.mms.mdmsettings.MdmSettingsPolicyResponse
import de.melteza.mobilesecurity.business.mms.mdmsettings.MdmSettingsProfileResponse
import de.melteza.mobilesecurity.business.mms.mdmsettings.MdmSettingsRequestBuilder
import de.melteza.mobilesecurity.business.mms.scanreports.ScanReportRequest
import de.melteza.mobilesecurity.business.mms.scanreports.ScanReportResponse
import de.melteza.mobilesecurity.business.mms.unblock.AppUnblockRequest
import de.melteza.mobilesecurity.business.mms.unblock.AppUnblockResponse
import de.melteza.mobilesecurity.g.d.b as RetrofitClientFactory
import h.a.l.a as Base64
import retrofit2.Response
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException

class MmsRepository @Throws(
    IOException::class,
    KeyManagementException::class,
    KeyStoreException::class,
    NoSuchAlgorithmException::class,
    UnrecoverableKeyException::class,
    CertificateException::class,
) constructor(serverUrl: String) {

    companion object {
        /**
         * The user-name half of the credential pair that getBase64Authorization encodes.
         */
        private const val MMS_USER = "Mobile"
    }

    /**
     * Set up while the object is constructed, so a failure here stops the repository from being
     * created rather than failing on the first request.
     */
    private val client =
        RetrofitClientFactory(
            serverUrl,
        ).a()
    /**
     * One service instance is reused by every method; Kotlin runs property initializers in
     * declaration order, so this must stay below client.
     */
    private val mmsService: MmsService = client.b(MmsService::class.java)

    /**
     * Joins MMS_USER and the token with a colon, converts the text to UTF-8 bytes with
     * toByteArray() and prefixes the result of Base64.a with "Basic ". For example, the token abc
     * gives the input bytes of Mobile:abc.
     */
    private fun getBase64Authorization(decryptedToken: String): String {
        return "Basic " + Base64.a("$MMS_USER:$decryptedToken".toByteArray())
    }

    /**
     * Reads settings through a POST with a body; sendCommonSettings writes through a PUT to the
     * same path.
     */
    suspend fun getCommonSettings(
        settingsRequest: CommonSettingsGetRequest,
        decryptedToken: String,
    ): Response<CommonSettingsGetResponse> =
        mmsService.getCommonSettings(decryptedToken, "", "", settingsRequest)

    suspend fun sendCommonSettings(
        commonSettingsPutRequest: CommonSettingsPutRequest,
        decryptedToken: String,
    ): Response<CommonSettingsPutResponse> =
        mmsService.sendCommonSettings(decryptedToken, "", "", commonSettingsPutRequest)

    /**
     * deviceId defaults to null and goes to MdmSettingsRequestBuilder unchanged; all MDM getters
     * post to one endpoint and differ only in which builder method makes the body and which
     * response type parses the reply.
     */
    suspend fun getMdmPolicySettings(
        decryptedToken: String,
        deviceId: String? = null,
    ): Response<MdmSettingsPolicyResponse> {
        return mmsService.getMdmPolicySettings(
            decryptedToken,
            "",
            "",
            MdmSettingsRequestBuilder(deviceId).policyRequest(),
        )
    }

    suspend fun getMdmAllSettings(
        decryptedToken: String,
        deviceId: String? = null,
    ): Response<AllMdmSettingsResponse> {
        return mmsService.getAllMdmSettings(
            decryptedToken,
            "",
            "",
            MdmSettingsRequestBuilder(deviceId).allRequest(),
        )
    }

    /**
     * Unlike the other MDM getters, deviceId is non-null here and has no default, so the caller
     * must supply an id.
     */
    suspend fun getMdmAntiTheftSettings(
        decryptedToken: String,
        deviceId: String,
    ): Response<MdmSettingsAntiTheftResponse> =
        mmsService.getMdmAntiTheftSettings(
            decryptedToken,
            "",
            "",
            MdmSettingsRequestBuilder(deviceId).antiTheftRequest(),
        )

    suspend fun getMdmAppSettings(
        decryptedToken: String,
        deviceId: String? = null,
    ): Response<MdmSettingsAppResponse> {
        return mmsService.getMdmAppSettings(
            decryptedToken,
            "",
            "",
            MdmSettingsRequestBuilder(deviceId).appRequest(),
        )
    }

    suspend fun getMdmProfileSettings(
        decryptedToken: String,
        deviceId: String? = null,
    ): Response<MdmSettingsProfileResponse> {
        return mmsService.getMdmProfileSettings(
            decryptedToken,
            "",
            "",
            MdmSettingsRequestBuilder(deviceId).profileRequest(),
        )
    }

    /**
     * The only call that authenticates with an Authorization header instead of X-App-Token; the
     * password is encoded into that header rather than sent as given.
     */
    suspend fun authLogin(
        password: String,
        authLoginRequest: AuthLoginRequest
    ): Response<AuthLoginResponse> {
        return mmsService.authlogin(getBase64Authorization(password), "", "", authLoginRequest)
    }

    /**
     * The AppListRequest argument is passed to the service as the body without changes.
     */
    suspend fun sendAppList(
        deviceId: AppListRequest,
        decryptedToken: String,
    ): Response<AppListResponse> {
        return mmsService.sendAppList(decryptedToken, "", "", deviceId)
    }

    suspend fun sendScanReports(
        scanReport: ScanReportRequest,
        decryptedToken: String,
    ): Response<ScanReportResponse> {
        return mmsService.sendScanReport(decryptedToken, "", "", scanReport)
    }

    /**
     * Takes the token first and the request second, as sendUnblockRequest does, which is the
     * reverse of the settings, app-list and scan-report senders.
     */
    suspend fun sendCommonReport(
        decryptedToken: String,
        request: CommonReportRequest,
    ): Response<CommonReportResponse> {
        // Passes empty Date and Expires values explicitly, matching the other calls.
        return mmsService.sendCommonReport(decryptedToken, "", "", request)
    }

    /**
     * Sent as a PUT to requestunblockapp with the token as X-App-Token.
     */
    suspend fun sendUnblockRequest(
        decryptedToken: String,
        request: AppUnblockRequest,
    ): Response<AppUnblockResponse> {
        return mmsService.sendAppUnblockRequest(decryptedToken, "", "", request)
    }
}
