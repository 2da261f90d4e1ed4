/*
 * Gson model for a profile's update section; missing keys fall back to false or 0, and explicit
 * nulls stay null.
 */
package de.melteza.mobilesecurity.business.mms.commonsettings

import com.google.gson.annotations.SerializedName

data class SignatureUpdateSettings(
    @SerializedName("AutoUpdate")
    val autoUpdate: Boolean? = false,
    @SerializedName("AutoUpdateOnlyWlan")
    val autoUpdateOnlyWlan: Boolean? = false,
    @SerializedName("Interval")
    val interval: Int? = 0
)
