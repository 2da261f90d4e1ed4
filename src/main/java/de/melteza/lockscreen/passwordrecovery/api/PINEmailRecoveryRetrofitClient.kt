/*
 * Builds one lazily created Retrofit client for the PIN recovery service. The first read of
 * getClient creates the OkHttp client and then the Retrofit proxy, and every later read reuses
 * them.
 */
package de.melteza.lockscreen.passwordrecovery.api

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object PINEmailRecoveryRetrofitClient {

    private var baseUrl : String = "https://mdm.vendor.example/api/android/"

    val getClient : MobileSecurityCenterService by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MobileSecurityCenterService::class.java)
    }

    private val okHttpClient : OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .build()
    }

    /**
     * Each read of this getter makes a new interceptor; OkHttp's logging interceptor logs nothing
     * unless a level is set, and none is set here.
     */
    private val loggingInterceptor: HttpLoggingInterceptor
        get() = HttpLoggingInterceptor()



}
