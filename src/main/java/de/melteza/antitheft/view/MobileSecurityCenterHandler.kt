package de.melteza.antitheft.view

import de.melteza.kmpLib_mobileRemoteServices.data.ClientInfo
import de.melteza.kmpLib_mobileRemoteServices.data.DeviceInfo
import de.melteza.kmpLib_mobileRemoteServices.exchange.SettingsExchange

/**
 * This interface provides all mobile remote service related values from outside the app central logic
 */
interface MobileSecurityCenterHandler {

    /**
     * Supplies the client identity reported to the mobile remote services.
     */
    fun getClientInfo() : ClientInfo

    fun getDeviceInfo() : DeviceInfo

    fun getBase64Header(): String

    fun getBaseUrl(): String

    /**
     * Requests a new push token; nothing is returned, so any result arrives elsewhere.
     */
    fun renewFirebaseToken()

    fun getSettings(): SettingsExchange
}
