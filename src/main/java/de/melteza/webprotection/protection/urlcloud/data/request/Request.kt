/*
 * Gson-serialized lookup body that combines a revoke id, the Actions flags, the URL list and a
 * client string that defaults to "MOBA".
 */
package de.melteza.webprotection.protection.urlcloud.data.request

import com.google.gson.annotations.SerializedName

data class Request(
    @SerializedName("REVOKEID")
    val revokeId: Int,
    @SerializedName("ACTIONS")
    val actions: Actions,
    @SerializedName("URLS")
    val urls: List<String>,
    @SerializedName("CLIENT")
    val client: String = "MOBA"
)
