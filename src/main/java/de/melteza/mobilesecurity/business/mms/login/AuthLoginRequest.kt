/*
 * Holds the login body that Gson writes, mapping deviceName to machineName and mmsTenantId to
 * mmsPackageId.
 */
package de.melteza.mobilesecurity.business.mms.login

import com.google.gson.annotations.SerializedName

data class AuthLoginRequest (
    @SerializedName("machineName")
    val deviceName: String,
    @SerializedName("accessKey")
    val accessKey: String,
    @SerializedName("mmsPackageId")
    val mmsTenantId: String
)
