/*
 * Declares the HTTP calls to the server's mobile client endpoints as a Retrofit interface, whose
 * implementation MmsRepository obtains from its client. Each method is a suspend function that
 * returns Response, so a non-2xx reply comes back as a Response instead of an exception, while a
 * network failure is thrown. Every method takes Date and Expires headers, one token or
 * authorization header and a body. Five methods share the mdmsettings path, and only their
 * declared return type tells Retrofit which class to parse the reply into.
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
import de.melteza.mobilesecurity.business.mms.mdmsettings.MdmSettingsRequest
import de.melteza.mobilesecurity.business.mms.scanreports.ScanReportRequest
import de.melteza.mobilesecurity.business.mms.scanreports.ScanReportResponse
import de.melteza.mobilesecurity.business.mms.unblock.AppUnblockRequest
import de.melteza.mobilesecurity.business.mms.unblock.AppUnblockResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.Response

interface MmsService {


    /**
     * The only method that uses the Authorization header; the caller passes the complete value,
     * including the scheme prefix, and Retrofit sends the string as given.
     */
    @POST("gdata/mms/client/mobile/authlogin")
    suspend fun authlogin(
        @Header("Authorization") authorizationHeader: String,
        @Header("Date") date: String,
        @Header("Expires") expires: String,
        @Body messageRequest: AuthLoginRequest,
    ): Response<AuthLoginResponse>

    /**
     * X-App-Token carries the token exactly as the caller passes it; no method here adds a prefix
     * or encodes it.
     */
    @PUT("gdata/mms/client/mobile/requestunblockapp")
    suspend fun sendAppUnblockRequest(
        @Header("X-App-Token") decryptedToken: String,
        @Header("Date") date: String,
        @Header("Expires") expires: String,
        @Body unblockRequest: AppUnblockRequest,
    ): Response<AppUnblockResponse>

    /**
     * This path starts with capital letters, unlike the others, and Retrofit sends it exactly as
     * written.
     */
    @PUT("gdata/mms/client/mobile/FileScanReport")
    suspend fun sendScanReport(
        @Header("X-App-Token") decryptedToken: String,
        @Header("Date") date: String,
        @Header("Expires") expires: String,
        @Body messageRequest: ScanReportRequest,
    ): Response<ScanReportResponse>

    /**
     * Same path as getCommonSettings; the HTTP verb tells a write (PUT) apart from a read (POST).
     */
    @PUT("gdata/mms/client/mobile/commonsettings")
    suspend fun sendCommonSettings(
        @Header("X-App-Token") decryptedToken: String,
        @Header("Date") date: String,
        @Header("Expires") expires: String,
        @Body settingsRequest: CommonSettingsPutRequest,
    ): Response<CommonSettingsPutResponse>

    @POST("gdata/mms/client/mobile/commonsettings")
    suspend fun getCommonSettings(
        @Header("X-App-Token") decryptedToken: String,
        @Header("Date") date: String,
        @Header("Expires") expires: String,
        @Body settingsRequest: CommonSettingsGetRequest,
    ): Response<CommonSettingsGetResponse>

    @PUT("gdata/mms/client/mobile/app")
    suspend fun sendAppList(
        @Header("X-App-Token") decryptedToken: String,
        @Header("Date") date: String,
        @Header("Expires") expires: String,
        @Body messageRequest: AppListRequest,
    ): Response<AppListResponse>

    /**
     * The only method with defaults for Date and Expires; because the body comes after them, a
     * caller that omits them must name messageRequest. MmsRepository passes both anyway.
     */
    @PUT("gdata/mms/client/mobile/commonreport")
    suspend fun sendCommonReport(
        @Header("X-App-Token") decryptedToken: String,
        @Header("Date") date: String = "",
        @Header("Expires") expires: String = "",
        @Body messageRequest: CommonReportRequest,
    ): Response<CommonReportResponse>

    /**
     * All five mdmsettings methods send the same MdmSettingsRequest body type; the content
     * MdmSettingsRequestBuilder puts in it and the declared return type set them apart.
     */
    @POST("gdata/mms/client/mobile/mdmsettings")
    suspend fun getAllMdmSettings(
        @Header("X-App-Token") decryptedToken: String,
        @Header("Date") date: String,
        @Header("Expires") expires: String,
        @Body messageRequest: MdmSettingsRequest,
    ): Response<AllMdmSettingsResponse>

    /**
     * Parses the reply as MdmSettingsPolicyResponse; its body comes from policyRequest().
     */
    @POST("gdata/mms/client/mobile/mdmsettings")
    suspend fun getMdmPolicySettings(
        @Header("X-App-Token") decryptedToken: String,
        @Header("Date") date: String,
        @Header("Expires") expires: String,
        @Body messageRequest: MdmSettingsRequest,
    ): Response<MdmSettingsPolicyResponse>

    /**
     * Parses the reply as MdmSettingsProfileResponse; its body comes from profileRequest().
     */
    @POST("gdata/mms/client/mobile/mdmsettings")
    suspend fun getMdmProfileSettings(
        @Header("X-App-Token") decryptedToken: String,
        @Header("Date") date: String,
        @Header("Expires") expires: String,
        @Body messageRequest: MdmSettingsRequest,
    ): Response<MdmSettingsProfileResponse>

    /**
     * Parses the reply as MdmSettingsAppResponse; its body comes from appRequest().
     */
    @POST("gdata/mms/client/mobile/mdmsettings")
    suspend fun getMdmAppSettings(
        @Header("X-App-Token") decryptedToken: String,
        @Header("Date") date: String,
        @Header("Expires") expires: String,
        @Body messageRequest: MdmSettingsRequest,
    ): Response<MdmSettingsAppResponse>

    /**
     * Parses the reply as MdmSettingsAntiTheftResponse; through MmsRepository, this request is
     * built with a non-null device id.
     */
    @POST("gdata/mms/client/mobile/mdmsettings")
    suspend fun getMdmAntiTheftSettings(
        @Header("X-App-Token") decryptedToken: String,
        @Header("Date") date: String,
        @Header("Expires") expires: String,
        @Body messageRequest: MdmSettingsRequest,
    ): Response<MdmSettingsAntiTheftResponse>
}
