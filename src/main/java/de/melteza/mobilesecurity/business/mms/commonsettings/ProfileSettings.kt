/*
 * Gson model that nests one profile's sync, scan, update and web sections under the annotated JSON
 * keys.
 */
package de.melteza.mobilesecurity.business.mms.commonsettings

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON keep these values, but an explicit
 * JSON null still becomes null.
 */
data class ProfileSettings(
    @SerializedName("Common")
    val mmsSyncSettings: MmsSyncSettings? = MmsSyncSettings(),
    @SerializedName("ProfileId")
    val profileId: Int? = 0,
    @SerializedName("Scan")
    val scanSettings: ScanSettings? = ScanSettings(),
    @SerializedName("Update")
    val signatureUpdateSettings: SignatureUpdateSettings? = SignatureUpdateSettings(),
    @SerializedName("Web")
    val webProtectionSettings: WebProtectionSettings? = WebProtectionSettings()
)
