/*
 * Builds a Retrofit client for a given base URL that decodes JSON with Gson over an OkHttp client
 * with 10-second connect and read timeouts.
 */
package de.melteza.updatemanager.network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

internal const val READ_TIMEOUT_IN_SECONDS = 10L
internal const val CONNECT_TIMEOUT_IN_SECONDS = 10L

internal class RetrofitBuilder(private val baseUrl: String) {

    fun getRetrofitClient(): Retrofit =
        Retrofit.Builder()
            .client(getOkHttpClient())
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    /**
     * The BODY level logs the full headers and body of every request and response.
     */
    private fun getOkHttpClient(): OkHttpClient =
        OkHttpClient().newBuilder()
            .connectTimeout(CONNECT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor().apply { this.level = HttpLoggingInterceptor.Level.BODY })
            .build()
}
