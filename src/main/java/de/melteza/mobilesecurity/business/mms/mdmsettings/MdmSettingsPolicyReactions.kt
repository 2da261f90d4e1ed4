/*
 * Gson model of a policy's reactions, made up of a phone type, an encryption requirement and WLAN
 * settings.
 */
package de.melteza.mobilesecurity.business.mms.mdmsettings

import com.google.gson.annotations.SerializedName

/**
 * phoneType and wlanEncryption stay raw Ints, and every field may be null.
 */
data class MdmSettingsPolicyReactions(

    @SerializedName("PhoneType")
    val phoneType: Int?,

    @SerializedName("RequireEncryption")
    val isRequireEncryption: Boolean?,

    @SerializedName("WlanEncryption")
    val wlanEncryption: Int?,

    @SerializedName("WlanPassword")
    val wlanPassword: String?,

    @SerializedName("WlanSsid")
    val wlanSsid: String?
)
