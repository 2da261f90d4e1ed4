/*
 * Describes this Android device as a JSON record whose defaults come from Build and the connect
 * device ID, with each field mapped to a snake_case key.
 */
package com.bd.android.shared.networkvisibility.data

import android.os.Build
import com.bd.android.connect.login.ConnectLoginUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data  class DeviceInfo(@SerializedName("hostname") val hostname: String = "${Build.MANUFACTURER} ${Build.MODEL}",
                       @SerializedName("model") val model: String = "${Build.MANUFACTURER} ${Build.MODEL}",
                       @SerializedName("device_type") var type: String = "phone",
                       @SerializedName("device_os") val os: String = "Android",
                       @SerializedName("device_os_version") val osVersion: String = Build.VERSION.RELEASE,
                       @SerializedName("device_id") val id: String = ConnectLoginUtils.getConnectDeviceID()) {

    /**
     * Serializes through Gson using the SerializedName keys.
     */
    override fun toString(): String = Gson().toJson(this)
}
