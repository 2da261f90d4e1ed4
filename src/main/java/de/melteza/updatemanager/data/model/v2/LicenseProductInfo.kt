/*
 * Product part of a license response, with a helper that judges validity from the expiration
 * state.
 */
package de.melteza.updatemanager.data.model.v2

import com.google.gson.annotations.SerializedName

data class LicenseProductInfo(
  @SerializedName("devicesAllowed") val devicesAllowed: Int?,
  @SerializedName("devicesUsed") val devicesUsed: Int?,
  @SerializedName("type") val type: String?,
  @SerializedName("setupUrl") val setupUrl: String?,
  @SerializedName("limit") val limit: String?,
  @SerializedName("expirationState") val expirationState: String?
) {
  fun isValidProductLicense(): Boolean {
    // A null result from LicenseState.ofValue makes the license invalid; otherwise the state's own
    // isValidLicense decides.
    val state = LicenseState.ofValue(expirationState)

    return state != null && state.isValidLicense()
  }
}
