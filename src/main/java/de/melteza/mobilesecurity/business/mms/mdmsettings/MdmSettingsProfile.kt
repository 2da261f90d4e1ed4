/*
 * Gson model of a profile with an enabled flag, an id and a type, and any of them may be null.
 */
package de.melteza.mobilesecurity.business.mms.mdmsettings

import com.google.gson.annotations.SerializedName

data class MdmSettingsProfile(

    @SerializedName("Enabled")
    val isEnabled: Boolean?,

    @SerializedName("Id")
    val id: Int?,

    @SerializedName("Type")
    val type: Int?
)
