/*
 * Gson-mapped bodies for a token exchange: Request serializes the credentials under lowercase
 * keys, and Response carries back the token and an error number.
 */
package de.melteza.updatemanager.data.model

import com.google.gson.annotations.SerializedName

sealed class ExternalTokenInfo {

    data class Request(

        @field:SerializedName("username")
        val username: String,

        @field:SerializedName("password")
        val password: String
    ) : ExternalTokenInfo()

    data class Response(

        @field:SerializedName("error")
        val error : Int,

        @field:SerializedName("token")
        val token : String

    ) : ExternalTokenInfo(), ApiResponse {

        /**
         * Exposes the JSON error field unchanged as the ApiResponse error code.
         */
        override val errorCode: Int get() {
            return error;
        }


    }
}
