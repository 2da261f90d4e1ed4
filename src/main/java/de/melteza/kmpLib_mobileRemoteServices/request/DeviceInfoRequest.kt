package de.melteza.kmpLib_mobileRemoteServices.request

import de.melteza.kmpLib_mobileRemoteServices.data.ClientInfo
import de.melteza.kmpLib_mobileRemoteServices.data.DeviceInfo
import kotlinx.serialization.Serializable

/**
 * Data class representing DeviceInfoRequest model.
 * 
 * This class should be used when you want to send a DeviceInfoRequest to the backend.
 * 
 * @property clientInfo The information of the client.
 * @property deviceInfo The information of the device.
 * @property firebasePushToken The push token of the device.
 */
@Serializable
data class DeviceInfoRequest(
    val clientInfo: ClientInfo,
    val deviceInfo: DeviceInfo,
    val firebasePushToken: String,
)
