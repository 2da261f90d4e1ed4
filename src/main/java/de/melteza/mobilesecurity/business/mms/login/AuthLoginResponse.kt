/*
 * Gson fills this from the JSON keys AccessKey and Token; either may be null.
 */
package de.melteza.mobilesecurity.business.mms.login

import com.google.gson.annotations.SerializedName

data class AuthLoginResponse (
    @SerializedName("AccessKey")
    val accessKey: String?,
    @SerializedName("Token")
    val token: String?
)
