/*
 * Wraps only the AntiTheft list, the same entry type that AllMdmSettingsResponse carries.
 */
package de.melteza.mobilesecurity.business.mms.mdmsettings

import com.google.gson.annotations.SerializedName

data class MdmSettingsAntiTheftResponse (
    @SerializedName("AntiTheft")
    val antiTheft: List<MdmSettingsAntiTheft>?
)
