/*
 * Declares three Retrofit suspend POST calls. Each call takes its full target address through @Url
 * rather than a fixed path and sends the request object as the body. It returns the raw Response,
 * so callers check the HTTP status and body themselves.
 */
package de.melteza.updatemanager.api

import de.melteza.updatemanager.data.model.ExternalDeleteAccount
import de.melteza.updatemanager.data.model.ExternalRestoreGoogleLicense
import de.melteza.updatemanager.data.model.ExternalUpdateInfo
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface UpdateManagerApi {

    @POST
    suspend fun postUpdateInfo(@Url url: String, @Body request: ExternalUpdateInfo.Request): Response<ExternalUpdateInfo.Response>

    @POST
    suspend fun postDeleteAccount(@Url url: String, @Body request: ExternalDeleteAccount.Request): Response<ExternalDeleteAccount.Response>

    @POST
    suspend fun requestRestoreGoogleLicense(@Url url: String, @Body request: ExternalRestoreGoogleLicense.Request): Response<ExternalRestoreGoogleLicense.Response>
}
