package de.melteza.antiphishing.data.connection

import de.melteza.antiphishing.data.request.Request
import de.melteza.antiphishing.data.response.Response

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface UrlCloudApi {

    /**
     * Requests [Response]s for [Request] from the url cloud.
     *
     * @param url HTTPS url to cloud.
     * @param request specifies the urls to scan.
     * @return call delivering the verdicts for the urls of the [Request].
     */
    @POST
    @Headers("Content-Type: application/json")
    fun getUrlVerdicts(@Url url: String, @Body request: Request): Call<Response>
}
