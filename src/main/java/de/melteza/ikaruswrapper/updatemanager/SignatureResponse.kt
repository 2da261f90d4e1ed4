package de.melteza.ikaruswrapper.updatemanager

import io.ktor.http.HttpStatusCode

/**
 * Response class as wrapper for [signature update requests][RestClient.getSignatureUpdateFileInfo]. If there was an
 * error during request processing, the error code is reflected in [httpResponse].
 */
data class SignatureResponse<T> (
    val  httpResponse : HttpStatusCode,
    val  responseData : T? = null
)
