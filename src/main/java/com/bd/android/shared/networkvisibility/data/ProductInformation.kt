/*
 * Groups the device with its products; toString serializes the whole tree, nesting DeviceInfo and
 * every Product.
 */
package com.bd.android.shared.networkvisibility.data

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data  class ProductInformation(@SerializedName("device") val device: DeviceInfo,
                               @SerializedName("products") val products: Array<Product>) {
    override fun toString(): String = Gson().toJson(this)
}
