/*
 * Builds the UrlCloud used to fetch url verdicts. createWith wraps a Retrofit proxy of UrlCloudApi
 * in a UrlCloudImpl, together with a new ServerSelector and the chosen region. That proxy runs on
 * an OkHttpClient made by the injected Builder, which adds a disk cache in the given directory,
 * the CloudHostnameVerifier, an interceptor that rewrites response caching headers, and a logging
 * interceptor. Only when legacySsl is set does the Builder also replace the socket factory and
 * connection specs. Each call to createWith builds a fresh client.
 */
package de.melteza.antiphishing.data.connection

import de.melteza.antiphishing.ServerRegion
import de.melteza.logging.Log

import java.io.File
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class UrlCloudFactory internal constructor(private val builder: Builder) {

    /**
     * Creates an implementation of the UrlCloudApi interface.
     *
     * @param cacheDir Directory used for caching OkHttp responses.
     * @param serverRegion Region of the url cloud server.
     * @param logging Optional parameter that enables logging. Default is disabled.
     * @param legacySsl Optional parameter that enables communication with legacy https servers. Default is disabled.
     * @return implementation of the UrlCloud interface.
     */
    fun createWith(cacheDir: File, serverRegion: ServerRegion, logging: Boolean = false, legacySsl: Boolean = false): UrlCloud
        = UrlCloudImpl(getCloudApi(cacheDir, logging, legacySsl), ServerSelector(), serverRegion)

    /**
     * Retrofit requires a base url, but UrlCloudApi passes the full address through its Url
     * parameter, and an absolute url there replaces BASE_URL for that call; Gson converts Request
     * and Response to and from JSON.
     */
    private fun getCloudApi(cacheDir: File, logging: Boolean, legacySsl: Boolean): UrlCloudApi = Retrofit.Builder()
        .baseUrl(
            BASE_URL
        )
        .addConverterFactory(
            GsonConverterFactory.create()
        )
        .client(
            builder.getOkHttpClient(cacheDir, logging, legacySsl)
        )
        .build()
        .create(UrlCloudApi::class.java)

    class Builder {

        // Interceptors run in the order added, so the cache-header interceptor wraps the logging
        // one and logging sees each response before its headers are rewritten; legacy settings
        // must come before build, because later builder changes do not reach the built client.
        fun getOkHttpClient(cacheDir: File, logging: Boolean, legacySsl: Boolean): OkHttpClient {
            val builder = OkHttpClient.Builder()
                .cache(
                    Cache(
                        cacheDir,
                        CACHE_SIZE
                    )
                )
                .hostnameVerifier(
                    CloudHostnameVerifier()
                )
                .addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): okhttp3.Response =
                        cacheResponse(chain)
                })
                .addInterceptor(
                    getLoggingInterceptor(logging)
                )
            if (legacySsl) {
                initLegacyClientSSLConfiguration(builder)
            }
            return builder.build()
        }

        // Passes the request on unchanged and rewrites only the response: every Cache-Control
        // header from the server is dropped and replaced by a single value, which for 12 hours is
        // "max-age=43200" (12 × 3600 seconds).
        private fun cacheResponse(chain: Interceptor.Chain): okhttp3.Response {
            val originalResponse = chain.proceed(chain.request())
            val cacheControl = CacheControl.Builder()
                .maxAge(CACHE_TIMEOUT_HOURS, TimeUnit.HOURS)
                .build()
            return originalResponse.newBuilder()
                .removeHeader(CACHE_HEADER)
                .header(
                    CACHE_HEADER,
                    cacheControl.toString()
                )
                .build()
        }

        // The interceptor is always added to the chain; when logging is disabled it stays with
        // level NONE, while BODY logs headers and full bodies.
        fun getLoggingInterceptor(logging: Boolean): HttpLoggingInterceptor {
            val loggingInterceptor = HttpLoggingInterceptor()
            if (logging) {
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            } else {
                loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
            }
            return loggingInterceptor
        }

        /**
         * Customizes OkHttpClient so it works with legacy https servers.
         */
        fun initLegacyClientSSLConfiguration(httpClientBuilder: OkHttpClient.Builder) {
            setTrustToAllCertificates(httpClientBuilder)
            setLegacyTLSSupport(httpClientBuilder)
        }

        /**
         * Sets up the socket factory with the platform's default TrustManager.
         */
        private fun setTrustToAllCertificates(builder: OkHttpClient.Builder) {
            val trustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm()
            )
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init(null as KeyStore?)
            // first throws NoSuchElementException if no X509TrustManager is returned; OkHttp needs
            // this same manager passed alongside the socket factory.
            val trustManager = trustManagerFactory.trustManagers
                .first { it is X509TrustManager } as X509TrustManager
            val trustManagers = arrayOf<TrustManager>(trustManager)
            val sslContext: SSLContext = SSLContext.getInstance("SSL")
            sslContext.init(
                null,
                trustManagers,
                SecureRandom()
            )
            val sslSocketFactory: SSLSocketFactory = sslContext.socketFactory
            builder.sslSocketFactory(
                sslSocketFactory,
                trustManager
            )
        }

        /**
         * Adds legacy TLS support.
         */
        private fun setLegacyTLSSupport(builder: OkHttpClient.Builder) {
            val trustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm()
            )
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            // Throws IllegalStateException unless there is exactly one trust manager and it is an
            // X509TrustManager; this sits outside the try, so the catch below does not swallow it.
            check(
                !(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)
            ) { "Unexpected default trust managers:" + Arrays.toString(trustManagers) }
            try {
                SSLContext.getInstance("TLSv1.2")
                    .init(
                        null,
                        null,
                        null
                    )
                // Copies MODERN_TLS but limits its versions to TLS 1.2.
                val cs: ConnectionSpec = ConnectionSpec.Builder(
                    ConnectionSpec.MODERN_TLS
                )
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build()
                // OkHttp tries these specs in list order, so TLS 1.2 comes first, COMPATIBLE_TLS
                // is the fallback, and CLEARTEXT permits plain http urls.
                val specs: ArrayList<ConnectionSpec> =
                    ArrayList()
                specs.add(cs)
                specs.add(ConnectionSpec.COMPATIBLE_TLS)
                specs.add(ConnectionSpec.CLEARTEXT)
                builder.connectionSpecs(specs)
            } catch (exc: Exception) {
                // Any exception is only logged; the builder keeps its previous connection specs
                // and the client is still built.
                Log.error("OkHttpTLSCompat", "Error while setting TLS 1.2")
            }
        }
    }

    companion object {
        private const val BASE_URL = "https://urlcloud.example/url/v3/"
        /**
         * 5 × 1024 × 1024 = 5,242,880 bytes of disk cache.
         */
        const val CACHE_SIZE = 5 * 1024 * 1024L
        private const val CACHE_TIMEOUT_HOURS = 12
        private const val CACHE_HEADER = "Cache-Control"
    }
}
