/*
 * One license add-on entry as Gson reads it, with all four fields nullable.
 */
package de.melteza.updatemanager.data.model.v2

import com.google.gson.annotations.SerializedName

data class LicenseAddon(
  @SerializedName("type") val type: String?,
  @SerializedName("setupUrl") val setupUrl: String?,
  @SerializedName("limit") val limit: String?,
  @SerializedName("expirationState") val expirationState: String?
)
