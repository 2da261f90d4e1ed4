/*
 * Holds the fields of a PIN recovery request; Gson writes each private field under its
 * @SerializedName key, and the repository serializes this to JSON before encryption.
 */
package de.melteza.lockscreen.passwordrecovery.data

import com.google.gson.annotations.SerializedName

data class SendPINRecoveryEmailRequest(
    @SerializedName("loginUser")
    private val loginUser: String,

    @SerializedName("emailAddress")
    private val emailAddress: String,

    @SerializedName("data")
    private val data: String,

    @SerializedName("emailType")
    private val emailType: String,

    @SerializedName("loginPassword")
    private val loginPassword: String,

    @SerializedName("languageCode")
    private val languageCode : String
)
