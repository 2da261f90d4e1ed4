/*
 * Per-URL result whose categories, verdicts and whitelist lists are all nullable, so readers must
 * handle an absent field.
 */
package de.melteza.antiphishing.data.response

import com.google.gson.annotations.SerializedName

data class UrlResult(
    @SerializedName("CATEGORIES") val categories: List<String>?,
    @SerializedName("VERDICTS") val verdicts: List<String>?,
    @SerializedName("WHITELIST") val whitelistResponse: List<WhitelistResponse>?
)
