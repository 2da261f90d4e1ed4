/*
 * Wraps only the App list, matching the app field of AllMdmSettingsResponse.
 */
package de.melteza.mobilesecurity.business.mms.mdmsettings

import com.google.gson.annotations.SerializedName

data class MdmSettingsAppResponse (
        @SerializedName("App")
        val mdmsettingsAppControl: List<MdmSettingsAppControl>?
)
