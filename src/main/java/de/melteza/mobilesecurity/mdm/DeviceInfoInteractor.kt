/*
 * Assembles the device info request sent to the server. Client data comes from the Ikarus wrapper
 * preferences and the app version, device data from caller-supplied values, and the push token
 * from SecurePreferences. The class holds no state, so each call builds a fresh request.
 */
package de.melteza.mobilesecurity.mdm

import de.melteza.ikaruswrapper.IkarusWrapperPreferences
import de.melteza.kmpLib_mobileRemoteServices.data.ClientInfo
import de.melteza.kmpLib_mobileRemoteServices.data.DeviceInfo
import de.melteza.kmpLib_mobileRemoteServices.request.DeviceInfoRequest
import de.melteza.mobile.encryptedpreferences.SecurePreferences

import java.text.SimpleDateFormat
import java.util.Locale

class DeviceInfoInteractor {

    /**
     * Creates [DeviceInfoRequest] for client-server-communication using device, version number, signature date,
     * signature number and fcm token to identify the device.
     */
    fun buildDeviceInfoRequest(
        manufacturerAndModel: String,
        androidOsVersion: String,
        androidApiLevel: Int,
        agentVersionName: String,
        isRooted: Boolean,
        localPreferences: SecurePreferences,
        ikarusWrapperPreferences: IkarusWrapperPreferences,
    ): DeviceInfoRequest {
        return DeviceInfoRequest(
            clientInfo = getClientInfo(ikarusWrapperPreferences, agentVersionName),
            deviceInfo = getDeviceInfo(manufacturerAndModel, androidOsVersion, androidApiLevel, isRooted),
            firebasePushToken = localPreferences.getFirebaseToken(),
        )
    }

    private fun getClientInfo(ikarusWrapperPreferences: IkarusWrapperPreferences, applicationVersion: String): ClientInfo {
        // Truncated to at most 11 characters: a 14-character version keeps its first 11, and
        // shorter ones stay unchanged.
        var updateId = ikarusWrapperPreferences.internalVersion.toString()
        updateId = updateId.substring(0, minOf(updateId.length, 11))

        // Each call creates its own SimpleDateFormat, so no formatter instance is shared between
        // calls.
        var signatureDate = getDateFormat().format(ikarusWrapperPreferences.signatureCreationDate)
        // Epoch year is reported as 1985
        signatureDate = signatureDate.replace("1970", "1985")

        // engineType and flavor are fixed values here, not read from the device.
        return ClientInfo(
            programVersion =  applicationVersion,
            engineType = 3,
            engineVersion = updateId,
            engineDate = signatureDate,
            flavor = "download"
        )
    }

    /**
     * Parameter names differ from the target fields: the model goes to deviceName, the API level
     * to platformId and the OS version string to systemVersion.
     */
    private fun getDeviceInfo(
        deviceModel: String,
        deviceInfo: String,
        sdkVersion: Int,
        isRooted: Boolean,
    ) = DeviceInfo(
        deviceName = deviceModel,
        platformId = sdkVersion,
        systemVersion = deviceInfo,
        isRooted = isRooted,
    )

    /**
     * Z writes the zone offset without a colon, for example +0100. The default locale is used for
     * the rest of the pattern.
     */
    private fun getDateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
}
