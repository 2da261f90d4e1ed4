/*
 * Gson model pairing a user and a password; missing keys default to empty strings.
 */
package de.melteza.mobilesecurity.business.mms.commonsettings

import com.google.gson.annotations.SerializedName

data class UpdateCredential(
    @SerializedName("Password")
    val password: String? = "",
    @SerializedName("User")
    val user: String? = ""
)
