/*
 * Models requesting a token with a username and password; the response returns the token plus an
 * error number that errorCode passes through for ApiResponse.
 */
package de.melteza.updatemanager.domain.model

import de.melteza.updatemanager.data.model.ApiResponse

sealed class TokenInfo {
    data class Request(
        val username: String,
        val password: String
    ) : TokenInfo()

    data class Response(
        val error: Int,
        val token: String
    ) : TokenInfo(), ApiResponse {
        override val errorCode: Int
            get() = error
    }
}
