/*
 * Supplies the remote management client with what it needs from this app: the Basic auth header,
 * the active server URL, the current profile settings, client and device descriptions, and a way
 * to restart Firebase. Each getter reads fresh from preferences, the profile handler or the Build
 * constants on every call, so the object caches nothing.
 */
package de.melteza.mobilesecurity.antitheft

import android.content.Context
import android.os.Build
import com.google.android.vending.licensing.util.Base64
import com.google.firebase.FirebaseApp
import com.scottyab.rootbeer.RootBeer
import de.melteza.antitheft.view.MobileSecurityCenterHandler
import de.melteza.ikaruswrapper.IkarusWrapperPreferences
import de.melteza.kmpLib_mobileRemoteServices.data.AppsAgentOptions
import de.melteza.kmpLib_mobileRemoteServices.data.ClientInfo
import de.melteza.kmpLib_mobileRemoteServices.data.DeviceInfo
import de.melteza.kmpLib_mobileRemoteServices.data.Settings
import de.melteza.kmpLib_mobileRemoteServices.exchange.SettingsExchange
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.mdm.ProfileSettingsHandler

class MobileSecurityCenterHandlerImpl(
    private val context: Context,
    private val profileSettingsHandler: ProfileSettingsHandler,
    private val securePreferences: SecurePreferences
) : MobileSecurityCenterHandler {
    override fun getBase64Header(): String {
        val authHeader = "${securePreferences.getAccountName()}:${securePreferences.getAccountPassword()}"
        return "Basic ${Base64.encode(authHeader.toByteArray())}"
    }

    override fun getBaseUrl(): String {
        return RemotePreferences(context).getActiveRemoteServerUrl()
    }

    // read all settings related to the mobile app and map them to the SettingsExchange class
    override fun getSettings(): SettingsExchange {
        // Two slots are passed as null, and the apps agent options carry an empty list and false,
        // so only the settings groups read from the profile handler are filled.
        val settings = Settings(
            profileSettingsHandler.getCurrentEmergencyActionSettings(),
            profileSettingsHandler.getCurrentScanSettings(),
            null,
            profileSettingsHandler.getCurrentSignatureUpdateSettings(),
            profileSettingsHandler.getCurrentSimCardProtectionSettings(),
            profileSettingsHandler.getCurrentSynchronizationSettings(),
            profileSettingsHandler.getCurrentWebProtectionSettings(),
            null,
            profileSettingsHandler.getLocateOnLowBatteryOptions()
        )
        return SettingsExchange(AppsAgentOptions(emptyList(), false), settings)
    }

    override fun renewFirebaseToken() {
        // The default app must be deleted before initializeApp, which refuses to create a second
        // default instance; getInstance throws if none was initialized.
        FirebaseApp.getInstance().delete()
        FirebaseApp.initializeApp(context)
    }

    override fun getClientInfo(): ClientInfo {
        val ikarusWrapperPreferences = IkarusWrapperPreferences(context)
        // Reports a fixed app version string together with the internal version and signature
        // creation date read from IkarusWrapperPreferences, both turned into text.
        return ClientInfo("29.2.0.73dbf3", 3, ikarusWrapperPreferences.internalVersion.toString(), ikarusWrapperPreferences.signatureCreationDate.toString(), "download")
    }

    override fun getDeviceInfo(): DeviceInfo {
        val rootBeer = RootBeer(context)
        // The device name joins manufacturer and model, for example "Google Pixel 7"; the root
        // flag comes from RootBeer's heuristic checks.
        return DeviceInfo("${Build.MANUFACTURER} ${Build.MODEL}", Build.VERSION.SDK_INT, Build.VERSION.RELEASE, rootBeer.isRooted)
    }
}
