/*
 * Declares the Retrofit endpoint that posts an already-encrypted binary body for PIN recovery and
 * returns the raw response.
 */
package de.melteza.lockscreen.passwordrecovery.api

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface MobileSecurityCenterService {

    @Headers("Content-Type: application/octet-stream")
    @POST("applock/recovery")
    suspend fun sendPINRecoveryEmail(@Body requestBody: RequestBody): Response<Void>
}
