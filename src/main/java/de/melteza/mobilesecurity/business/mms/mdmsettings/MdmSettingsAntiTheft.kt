/*
 * Holds one anti-theft profile entry read by Gson; its actions, password, phone and profile id are
 * all nullable.
 */
package de.melteza.mobilesecurity.business.mms.mdmsettings

import com.google.gson.annotations.SerializedName

data class MdmSettingsAntiTheft (
    @SerializedName("CommonAction")
    val commonAction: Int?,
    @SerializedName("Password")
    val password: String?,
    @SerializedName("Phone")
    val phone: String?,
    @SerializedName("ProfileId")
    val profileId: Int?,
    @SerializedName("SimChangeAction")
    val simChangeAction: Int?
)
