/*
 * Gson-mapped common settings reply holding the GcmSenderId string, an Items list of
 * ProfileSettings and an UpdateCredential, each given an empty Kotlin default.
 */
package de.melteza.mobilesecurity.business.mms.commonsettings

import com.google.gson.annotations.SerializedName

data class CommonSettingsGetResponse(
        @SerializedName("GcmSenderId")
        val firebaseToken: String? = "",
        @SerializedName("Items")
        val profileSettings: List<ProfileSettings>? = listOf(),
        @SerializedName("UpdateCredential")
        val updateCredentials: UpdateCredential? = UpdateCredential()
)
