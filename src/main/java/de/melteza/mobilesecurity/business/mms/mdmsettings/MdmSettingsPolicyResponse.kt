/*
 * Gson wrapper around the top-level "Policy" object; policy stays null when that key is missing.
 */
package de.melteza.mobilesecurity.business.mms.mdmsettings

import com.google.gson.annotations.SerializedName

data class MdmSettingsPolicyResponse (

    @SerializedName("Policy")
    val policy: MdmSettingsPolicy?

)
