/*
 * JSON request body that pairs a revoke id, the Actions flags and the URLs; CLIENT defaults to
 * MOBILE_CLIENT_IDENT.
 */
package de.melteza.antiphishing.data.request

import com.google.gson.annotations.SerializedName

data class Request(
    @SerializedName("REVOKEID") val revokeId: Int,
    @SerializedName("ACTIONS") val actions: Actions,
    @SerializedName("URLS") val urls: List<String>,
    @SerializedName("CLIENT") val client: String = MOBILE_CLIENT_IDENT
)
