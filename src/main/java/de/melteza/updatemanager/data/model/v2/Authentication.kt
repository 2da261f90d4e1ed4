/*
 * Defines the login request body and the token response; the response's errorCode is derived from
 * the token rather than read from JSON.
 */
package de.melteza.updatemanager.data.model.v2

import com.google.gson.annotations.SerializedName

import de.melteza.updatemanager.data.model.ApiResponse
import de.melteza.updatemanager.data.model.ExternalUpdateManagerServerStatus

sealed class Authentication {

  data class Request(
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String,
    @SerializedName("allowExpiredLogin") val allowExpiredLogin: Boolean = true)

  class Response(
    @SerializedName("token") val token: String?
  ): ApiResponse {
    override val errorCode: Int? get() {
      // A null token gives 5722 (ERROR_AUTH_FAILED); any non-null token gives 0 (SUCCESS).
      return if (token != null) {
        ExternalUpdateManagerServerStatus.SUCCESS.errorCode
      } else {
        ExternalUpdateManagerServerStatus.ERROR_AUTH_FAILED.errorCode
      }
    }
  }
}
