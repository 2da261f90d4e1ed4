/*
 * Gson-mapped request body carrying a single id under the mmsPackageId key.
 */
package de.melteza.mobilesecurity.business.mms.commonsettings

import com.google.gson.annotations.SerializedName

data class CommonSettingsGetRequest (
    @SerializedName("mmsPackageId")
    val mmsTenantId: String

)
