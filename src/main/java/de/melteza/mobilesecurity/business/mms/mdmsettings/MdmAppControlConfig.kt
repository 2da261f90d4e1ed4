/*
 * Gson maps the app-control config keys into nullable fields, so any missing key reads as null.
 */
package de.melteza.mobilesecurity.business.mms.mdmsettings

import com.google.gson.annotations.SerializedName

data class MdmAppControlConfig (
    @SerializedName("Enabled")
    val enabled: Boolean?,
    @SerializedName("Mode")
    val mode: Int?,
    @SerializedName("Password")
    val password: String?,
    @SerializedName("PasswordRecoveryMail")
    val passwordRecoveryMail: String?
)
