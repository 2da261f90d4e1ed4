/*
 * Retrofit interface for the verdict endpoint: each call posts a Request as JSON to the URL given
 * by region, resolved against the base URL, and yields a Response.
 */
package de.melteza.webprotection.protection.urlcloud.data.connection

import de.melteza.webprotection.protection.urlcloud.data.request.Request
import de.melteza.webprotection.protection.urlcloud.data.response.Response
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface UrlCloudApi {
    @Headers("Content-Type: application/json")
    @POST
    fun getUrlVerdicts(@Url region: String, @Body request: Request): Call<Response>
}
