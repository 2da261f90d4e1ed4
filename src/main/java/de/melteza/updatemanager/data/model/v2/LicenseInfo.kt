/*
 * Models the license information response, grouping product, add-on, customer and link data under
 * one ApiResponse. Its errorCode is fixed at SUCCESS, and equals and hashCode are overridden so
 * that array fields compare by content rather than by reference.
 */
package de.melteza.updatemanager.data.model.v2

import com.google.gson.annotations.SerializedName

import de.melteza.updatemanager.data.model.ApiResponse
import de.melteza.updatemanager.data.model.ExternalUpdateManagerServerStatus

sealed class LicenseInfo {
  data class Response(
    @SerializedName("product") val product: LicenseProductInfo?,
    @SerializedName("addons") val addons: Array<LicenseAddon>?,
    @SerializedName("allowedProductGroupUpdates") val allowedProductGroupUpdates: Array<String>?,
    @SerializedName("allowedAddons") val allowedAddons: Array<String>?,
    @SerializedName("myGDataUrl") val myGDataUrl: String?,
    @SerializedName("myGDataUrlRenew") val myGDataUrlRenew: String?,
    @SerializedName("myGDataUrlExtend") val myGDataUrlExtend: String?,
    @SerializedName("myGDataUrlDeviceManagement") val myGDataUrlDeviceManagement: String?,
    @SerializedName("customer") val customer: LicenseCustomer?
  ): ApiResponse {
    /**
     * Returns 0 (SUCCESS) unconditionally, even when every field is null.
     */
    override val errorCode: Int? get() {
      return ExternalUpdateManagerServerStatus.SUCCESS.errorCode
    }

    // Arrays are compared by content; the URL fields take no part in equality
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Response) return false

      if (product != other.product) return false
      // contentEquals treats two null arrays as equal and a null array against a non-null one as
      // unequal; elements are compared with equals, which the LicenseAddon data class bases on its
      // four fields.
      if (!addons.contentEquals(other.addons)) return false
      if (!allowedProductGroupUpdates.contentEquals(other.allowedProductGroupUpdates)) return false
      if (!allowedAddons.contentEquals(other.allowedAddons)) return false
      if (customer != other.customer) return false

      return true
    }

    /**
     * Mixes the same five fields that equals checks, using the usual multiplier of 31, so
     * responses that differ only in URL fields get the same hash; a null array or object
     * contributes 0.
     */
    override fun hashCode(): Int {
      var result = product?.hashCode() ?: 0
      result = 31 * result + addons.contentHashCode()
      result = 31 * result + allowedProductGroupUpdates.contentHashCode()
      result = 31 * result + allowedAddons.contentHashCode()
      result = 31 * result + (customer?.hashCode() ?: 0)
      return result
    }
  }
}
