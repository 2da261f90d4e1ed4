/*
 * Gson wrapper around the top-level "Profile" object; profile stays null when that key is missing.
 */
package de.melteza.mobilesecurity.business.mms.mdmsettings

import com.google.gson.annotations.SerializedName

data class MdmSettingsProfileResponse (

    @SerializedName("Profile")
    val profile: MdmSettingsProfile?

)
