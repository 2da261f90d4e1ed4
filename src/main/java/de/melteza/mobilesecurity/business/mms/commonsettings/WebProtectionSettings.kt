/*
 * Gson model for the web section; the keys EnableGuard and EnableGuardOnlyWlan fill the two
 * phishing-protection flags.
 */
package de.melteza.mobilesecurity.business.mms.commonsettings

import com.google.gson.annotations.SerializedName

data class WebProtectionSettings(
    @SerializedName("EnableGuard")
    val enablePhishingProtection: Boolean? = false,
    @SerializedName("EnableGuardOnlyWlan")
    val enablePhishingProectionOnlyWifi: Boolean? = false
)
