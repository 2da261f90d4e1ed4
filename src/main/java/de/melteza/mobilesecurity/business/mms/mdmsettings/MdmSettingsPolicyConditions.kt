/*
 * Gson model of a policy's conditions, with one nullable Boolean allow flag per JSON key.
 */
package de.melteza.mobilesecurity.business.mms.mdmsettings

import com.google.gson.annotations.SerializedName

/**
 * Each property name adds "is" to its key, and isAllowMediaPlayer reads the "AllowUsbMediaPlayer"
 * key, so match the JSON by key rather than by property name.
 */
data class MdmSettingsPolicyConditions(

    @SerializedName("AllowCamera")
    val isAllowCamera: Boolean?,

    @SerializedName("AllowClipboard")
    val isAllowClipboard: Boolean?,

    @SerializedName("AllowFactoryReset")
    val isAllowFactoryReset: Boolean?,

    @SerializedName("AllowMicrophone")
    val isAllowMicrophone: Boolean?,

    @SerializedName("AllowMockLocations")
    val isAllowMockLocations: Boolean?,

    @SerializedName("AllowRootedDevice")
    val isAllowRootedDevice: Boolean?,

    @SerializedName("AllowUsbMediaPlayer")
    val isAllowMediaPlayer: Boolean?
)
