/*
 * Talks to the signature update server through one lazily built Ktor client. auth posts a
 * SignatureAuthRequest, signatureInfo posts a SignatureInfoRequest with an access-token header,
 * and downloadFile fetches one hash-named file and verifies it. Each method returns a
 * SignatureResponse instead of throwing. That response carries the HTTP status, plus decoded data
 * or a file path only on success. Exceptions and local rejections become a status with value 4000
 * and a text description.
 */
package de.melteza.ikaruswrapper.updatemanager

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.android.AndroidClientEngine
import io.ktor.client.engine.android.AndroidEngineConfig
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.prepareGet
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.cio.writeChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.copyAndClose
import kotlinx.serialization.json.Json
import java.io.File

/**
 * baseUrl prefixes the two API paths. engine defaults to the Android engine but accepts any
 * HttpClientEngine.
 */
class SignatureUpdateRepository(
    private val baseUrl: String,
    private val engine: HttpClientEngine = AndroidClientEngine(AndroidEngineConfig()),
) {

    /**
     * Built on the first call, then shared by all three methods.
     */
    private val httpClient: HttpClient by lazy {
        HttpClient(engine) {
            install(Logging) {
                logger = object : Logger {
                    override fun log(message: String) {
                        Log.debug(Flow.SIGNATURES, SignatureUpdateRepository::class.java, message)
                    }
                }
                // ALL also logs headers; the X-App-Token value is masked in the debug log.
                level = LogLevel.ALL
                sanitizeHeader { header -> header == "X-App-Token" }
            }

            install(ContentNegotiation) {
                json(
                    Json {
                        // encodeDefaults sends fields left at their defaults. ignoreUnknownKeys
                        // stops extra server fields from failing decoding.
                        encodeDefaults = true
                        ignoreUnknownKeys = true
                        prettyPrint = true
                    },
                )
            }
            // Retries up to three times on 5xx responses, waiting exponentially longer each time.
            // Only the final response reaches the caller.
            install(HttpRequestRetry){
                retryOnServerErrors(3)
                exponentialDelay()
            }
        }
    }

   suspend fun auth(request: SignatureAuthRequest): SignatureResponse<SignatureAuthResponse?> {
       try {
           val response = httpClient.post("$baseUrl/api/v2/auth") {
               contentType(ContentType.Application.Json)
               setBody(request)
           }
           // Only 200 decodes a body; any other status, including other 2xx codes, returns the
           // status with no data.
           return when (response.status.value) {
               HttpStatusCode.OK.value -> {
                   return SignatureResponse(
                       httpResponse = response.status,
                       responseData = response.body<SignatureAuthResponse?>()
                   )
               }

               else -> {
                   return SignatureResponse(
                       httpResponse = response.status,
                   )
               }
           }
       } catch (e: Exception){
           // Connection, timeout and decoding errors all end here as status 4000 with the
           // exception message, or "null" if it has none.
           return SignatureResponse(
               httpResponse = HttpStatusCode(
                   value = 4000,
                   description = e.message.toString()
               ),
           )
       }
       }

    suspend fun signatureInfo(accessToken:String, request: SignatureInfoRequest): SignatureResponse<SignatureInfoResponse?> {
        try {
            val response = httpClient.post("$baseUrl/api/v2/update/signature/info") {
                contentType(ContentType.Application.Json)
                setBody(request)
                headers{
                    // The token is set per request, not on the client, so each call must pass a
                    // current one; the logger masks its value.
                    append("X-App-Token", accessToken)
                }
            }
            return when (response.status.value) {
                HttpStatusCode.OK.value -> {
                    return SignatureResponse(
                        httpResponse = response.status,
                        responseData = response.body<SignatureInfoResponse?>(),
                    )
                }

                else -> {
                    return SignatureResponse(
                        httpResponse = response.status,
                    )
                }
            }
        } catch (e:Exception){
            return SignatureResponse(
                httpResponse = HttpStatusCode(
                    value = 4000,
                    description = e.message.toString()
                ),
            )
        }
    }

    /**
     * Uses its own baseUrl parameter, not the constructor's. It must end with a slash, since the
     * folder name is appended directly.
     */
    suspend fun downloadFile(destination: File, baseUrl: String, block: SignatureUpdateFileInfo): SignatureResponse<String> {
        try {
            // For sha "ab12…" the URL is baseUrl + "ab/ab12….bin". A sha shorter than two
            // characters makes substring throw, which the catch turns into status 4000.
            val sig = block.sha
            // Files are stored under a folder named after the first two characters of their hash
            val url = "$baseUrl${sig.substring(0,2)}/${sig}.bin"
            val file = File(destination, block.fileName)
            val basePath = destination.canonicalFile.toPath()
            val filePath = file.canonicalFile.toPath()
            // Canonical paths resolve ".." and symlinks. A fileName like "../x" that escapes
            // destination, or "." that names destination itself, is rejected before any request.
            if (!filePath.startsWith(basePath) || filePath == basePath) {
                return SignatureResponse(
                    HttpStatusCode(
                        value = 4000,
                        description = "invalid file name"
                    )
                )
            }
            val response = httpClient.prepareGet(url).execute()
            // Non-200 statuses return early, before anything is written to disk.
            if(response.status != HttpStatusCode.OK){
                return SignatureResponse(
                    response.status
                )
            }
            val channel: ByteReadChannel = response.bodyAsChannel()
            // copyAndClose writes the whole body and closes the file's channel, so the hash below
            // reads the finished file.
            channel.copyAndClose(file.writeChannel())

            // The comparison is exact, so block.sha must be lowercase hex to match sha256Checksum.
            val fileSha = file.sha256Checksum()
            return if(fileSha == block.sha){
                // On success, responseData is the file's absolute path.
                SignatureResponse(
                    response.status,
                    file.absolutePath,
                )
            } else {
                SignatureResponse(
                    HttpStatusCode(
                        value = 4000,
                        description = "sha mismatch"
                    )
                )
            }

        } catch (e: Exception) {
            return SignatureResponse(
                HttpStatusCode(
                    value = 4000,
                    description = e.message.toString()
                )
            )
        }

    }
}
