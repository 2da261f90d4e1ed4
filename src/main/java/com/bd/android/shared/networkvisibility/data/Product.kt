/*
 * One product entry pairing an app ID with a connect version, rendered as JSON by toString.
 */
package com.bd.android.shared.networkvisibility.data

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data  class Product(@SerializedName("app_id") val appId: String,
                    @SerializedName("connect_version") val connectVersion: String) {
    override fun toString(): String = Gson().toJson(this)
}
