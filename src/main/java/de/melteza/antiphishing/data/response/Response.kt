/*
 * Gson mapping of a reply: a revoke id plus the UrlResult entries read from URLS.
 */
package de.melteza.antiphishing.data.response

import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("REVOKEID") val revokeId: Int,
    @SerializedName("URLS") val requestedUrls: List<UrlResult>
)
