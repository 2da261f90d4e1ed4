/*
 * Pairs an HTTP status with optional typed data defaulting to null.
 */
package de.melteza.kmpLib_mobileRemoteServices.response

import io.ktor.http.HttpStatusCode

data class ResponseObject<T>(
    val httpResponse: HttpStatusCode,
    val responseData: T? = null,
)
