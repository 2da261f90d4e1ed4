/*
 * Gson request model that carries a type and a tenant id.
 */
package de.melteza.mobilesecurity.business.mms.mdmsettings

import com.google.gson.annotations.SerializedName

/**
 * Unlike the response models, both fields are non-null, and tenantId is written under the
 * "mmsPackageId" key.
 */
data class MdmSettingsRequest (

    @SerializedName("Type")
    val requestType: Int,

    @SerializedName("mmsPackageId")
    val tenantId: String
)
