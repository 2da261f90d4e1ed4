/*
 * Gson-mapped upload body that combines a name, a ClientInfo, a DeviceInfo, the ProfileSettings
 * items and the GcmRegistrationId token.
 */
package de.melteza.mobilesecurity.business.mms.commonsettings

import com.google.gson.annotations.SerializedName

/**
 * Every field here is non-null, unlike in the nested records.
 */
data class CommonSettingsPutRequest (
    @SerializedName("Name")
    val name: String,
    @SerializedName("ClientInfo")
    val clientInfo: ClientInfo,
    @SerializedName("DeviceInfo")
    val deviceInfo: DeviceInfo,
    @SerializedName("Items")
    val items: List<ProfileSettings>,
    @SerializedName("GcmRegistrationId")
    val firebasePushToken: String
)
