/*
 * Gathers the anti-theft list, the app-control list and one policy object from a single JSON
 * object.
 */
package de.melteza.mobilesecurity.business.mms.mdmsettings

import com.google.gson.annotations.SerializedName

data class AllMdmSettingsResponse (
    @SerializedName("AntiTheft")
    val antiTheft: List<MdmSettingsAntiTheft>?,
    @SerializedName("App")
    val app: List<MdmSettingsAppControl>?,
    @SerializedName("Policy")
    val policy: MdmSettingsPolicy?
)
