/*
 * Builds the network stack for the URL cloud: createWith asks a Builder for an OkHttpClient, wraps
 * it in a Retrofit proxy of UrlCloudApi with a Gson converter, and hands that to UrlCloudImpl. The
 * client carries a disk cache in the given folder, the CloudHostnameVerifier, an interceptor that
 * rewrites each response's Cache-Control to a 12-hour max age, and a logging interceptor. When
 * legacy SSL support is requested, the builder also installs an SSL socket factory backed by the
 * platform's default trust manager and a connection spec list that starts with TLS 1.2. Each
 * createWith call builds a new client and Retrofit instance.
 */
package de.melteza.webprotection.protection.urlcloud.data.connection

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.webprotection.protection.urlcloud.ServerRegion
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.IOException
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Arrays
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class UrlCloudFactory(private val builder: Builder) {
    /**
     * Creates a Retrofit-based implementation of UrlCloud which can be used to
     * request verdicts for URLs in a specified region.
     */
    fun createWith(cacheFolder: File, serverRegion: ServerRegion, enableLogging: Boolean, enableLegacySslSupport: Boolean): UrlCloud {

        // The region string passed to getUrlVerdicts is resolved against this base URL, so a
        // relative path lands under url/v3/ while an absolute URL replaces it.
        val api = Retrofit.Builder()
            .baseUrl("https://api.urlcloud.example/url/v3/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(builder.getOkHttpClient(cacheFolder, enableLogging, enableLegacySslSupport))
            .build().create(UrlCloudApi::class.java)

        return UrlCloudImpl(api, ServerSelector(), serverRegion)
    }

    /**
     * Builder class for URLCloudFactory. Provides access to the default
     * client configuration that is used by URLCloudFactory.
     */
    class Builder {

        /**
         * builds the default CloudHttpClient
         * @param enableLegacySslSupport should support old TLS versions
         * @return client
         */
        fun getOkHttpClient(cacheFolder: File, enableLogging: Boolean, enableLegacySslSupport: Boolean): OkHttpClient {
            // Cache size is 5 * 1024 * 1024 = 5,242,880 bytes. Interceptors run in the order
            // added, so the cache rewrite wraps the logger: the logger sees the server's own
            // Cache-Control, and the rewrite applies on the way back.
            val client = OkHttpClient.Builder()
                .cache(Cache(cacheFolder, 5 * 1024 * 1024)) // 5MB Cache Size
                .hostnameVerifier(CloudHostnameVerifier())
                .addInterceptor(object : Interceptor {
                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): Response {
                        return cacheResponse(chain)
                    }
                })
                .addInterceptor(getLoggingInterceptor(enableLogging))

            if (enableLegacySslSupport) {
                initLegacyClientSSLConfiguration(client)
            }

            return client.build()
        }

        /**
         * Replaces the Cache-Control header of the response so that it is
         * cached for 12 hours.
         */
        @Throws(IOException::class)
        private fun cacheResponse(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            // CacheControl renders this as max-age=43200, since 12 hours is 43,200 seconds;
            // removeHeader then header leaves exactly one Cache-Control value, whatever the server
            // sent.
            val cacheControl = CacheControl.Builder()
                .maxAge(12, TimeUnit.HOURS)
                .build()

            return response.newBuilder()
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", cacheControl.toString())
                    .build()
        }

        fun getLoggingInterceptor(enableLogging: Boolean): HttpLoggingInterceptor {
            // An interceptor is returned in both cases so the chain keeps the same shape; BODY
            // logs request and response lines, headers and bodies, NONE logs nothing.
            return if (enableLogging) {
                HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
            } else {
                HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
            }
        }

        fun initLegacyClientSSLConfiguration(httpClientBuilder: OkHttpClient.Builder) {
            setTrustToAllCertificates(httpClientBuilder);
            setLegacyTLSSupport(httpClientBuilder);
        }

        private fun setTrustToAllCertificates(builder: OkHttpClient.Builder) {
            // Use the platform's default trust manager to validate certificate chains
            val trustManagerFactory: TrustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm()
            )
            trustManagerFactory.init(null as KeyStore?)
            // The null KeyStore at init makes the factory use the system trust store; first throws
            // NoSuchElementException if no X509TrustManager is returned.
            val trustManager = trustManagerFactory.trustManagers
                .first { it is X509TrustManager } as X509TrustManager

            // Install the default trust manager
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            // Create an ssl socket factory with the default trust manager
            val sslSocketFactory = sslContext.socketFactory

            // OkHttp takes the trust manager alongside the factory and needs the same one the
            // context was initialised with, as passed here.
            builder.sslSocketFactory(sslSocketFactory, trustManager)
        }

        private fun setLegacyTLSSupport(builder: OkHttpClient.Builder) {
            val trustManagerFactory: TrustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm()
            )
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            // Requires exactly one X509 trust manager; anything else throws IllegalStateException
            // out of getOkHttpClient, because this check sits outside the try below.
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException(
                    "Unexpected default trust managers:" + Arrays.toString(
                        trustManagers
                    )
                )
            }
            try {
                val sslContext: SSLContext = SSLContext.getInstance("TLSv1.2")
                sslContext.init(null, null, null)

                // OkHttp tries the specs in list order when connecting, so a MODERN_TLS copy
                // limited to TLS 1.2 comes first and COMPATIBLE_TLS follows it.
                val cs = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build()

                val specs = ArrayList<ConnectionSpec>()
                specs.add(cs)
                specs.add(ConnectionSpec.COMPATIBLE_TLS)
                specs.add(ConnectionSpec.CLEARTEXT)

                builder.connectionSpecs(specs)
            } catch (exc: Exception) {
                // Failures here are logged and swallowed; if connectionSpecs was not reached, the
                // builder keeps its default specs.
                Log.error(Flow.WEB_PROTECTION, Builder::class.java, "OkHttpTLSCompat Error while setting TLS 1.2", exc)
            }
        }
    }

    companion object
}
