/*
 * Customer details from a license response; Gson fills the three nullable fields by JSON key.
 */
package de.melteza.updatemanager.data.model.v2

import com.google.gson.annotations.SerializedName

data class LicenseCustomer(
  @SerializedName("name") val name: String?,
  @SerializedName("firstName") val firstName: String?,
  @SerializedName("mail") val mail: String?
)
