/*
 * Applies a Wi-Fi policy given as SSID, passphrase and WlanEncryption, choosing the path by API
 * level. On Android 10 and above, setWifiPolicy first removes the suggestion remembered in
 * RemotePreferences, then stores the new values there and passes them to suggestWifi. On Android 9
 * and below, addWifi builds a WifiConfiguration, adds it, and connectToWifi enables it.
 * RemotePreferences is the only state carried between calls: it holds the last suggested network,
 * which the next call needs in order to remove it.
 */
package de.melteza.mobilesecurity.mdm

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build

import androidx.annotation.RequiresApi

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.mdm.data.WlanEncryption

class PolicyHandler (
    private val context: Context,
    private val remotePreferences: RemotePreferences
) {
    /**
     * Looked up from the application context on first use and reused afterwards.
     */
    private val wifiManager by lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    fun setWifiPolicy(ssid: String, passphrase: String, wlanEncryption: WlanEncryption) {
        // The removal must run before the setters below, because it reads the old SSID, passphrase
        // and encryption from the same preferences they overwrite.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            removeWifiSuggestion(
                remotePreferences.getSuggestedWifiSsid(),
                remotePreferences.getSuggestedWifiPassphrase(),
                remotePreferences.getSuggestedWifiEncryption()
            )
        }

        // Stored on every API level, though only the Android 10 and above path reads them back on
        // the next call.
        remotePreferences.setSuggestedWifiSsid(ssid)
        remotePreferences.setSuggestedWifiPassphrase(passphrase)
        remotePreferences.setSuggestedWifiEncryption(wlanEncryption)


        // P is API 28 and Q is API 29, so these two branches together cover every version.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            Log.info(Flow.MDM, PolicyHandler::class.java, "Setting wifi information (Android 9 and below)" )
            addWifi(ssid, passphrase, wlanEncryption)
        } else {
            Log.info(Flow.MDM, PolicyHandler::class.java, "Suggesting wifi information (Android 10 and above)" )
            suggestWifi(ssid, passphrase, wlanEncryption)
        }
    }

    private fun addWifi(ssid: String, passphrase: String, wlanEncryption: WlanEncryption) {
        val config = WifiConfiguration()
        // WifiConfiguration expects ASCII SSIDs in double quotes, so Office becomes "Office".
        // connectToWifi strips the quotes again before comparing.
        config.SSID = "\"" + ssid + "\""

        when (wlanEncryption) {
            WlanEncryption.NO_ENCRYPTION -> {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            }

            // The passphrase goes in key slot 0, which is also the transmit key, with no key
            // management and a WEP40 group cipher.
            WlanEncryption.WEP -> {
                config.wepKeys[0] = "\"" + passphrase + "\""
                config.wepTxKeyIndex = 0
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
            }

            // WPA sets only the pre-shared key; WPA_2 below also restricts the protocol to RSN.
            WlanEncryption.WPA -> {
                config.preSharedKey = "\"" + passphrase + "\""
            }

            WlanEncryption.WPA_2 -> {
                config.preSharedKey = "\"" + passphrase + "\""
                config.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
            }

            WlanEncryption.WPA_3 -> {
                Log.debug(Flow.MDM, PolicyHandler::class.java, "Could not connect to WPA3 cause this standard is not supported within WifiConfiguration")
            }
        }

        wifiManager.addNetwork(config)
        connectToWifi(ssid)
    }

    /**
     * Enables each configured network whose unquoted SSID equals ssid, passing true to disable the
     * others, then asks for a reconnect.
     */
    private fun connectToWifi(ssid: String) {
        // Reading configuredNetworks or enabling a network can throw SecurityException; it is
        // logged and the method returns without connecting.
        try {
            val wifiList = wifiManager.configuredNetworks
            for (wifi in wifiList) {
                if (wifi.SSID.replace("\"", "") == ssid) {
                    wifiManager.enableNetwork(wifi.networkId, true)
                    wifiManager.reconnect()
                }
            }
        } catch (e: SecurityException) {
            Log.error(Flow.MDM, PolicyHandler::class.java, "Error connecting to wifi $ssid", e)
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun removeWifiSuggestion(ssid: String, passphrase: String, wlanEncryption: WlanEncryption) {
        // An empty stored SSID or passphrase is taken to mean no earlier suggestion exists, so
        // nothing is removed.
        if(ssid.isEmpty() || passphrase.isEmpty()){
            Log.debug(Flow.MDM, PolicyHandler::class.java, "No old wifi suggestion was in place to be removed.")
            return
        }

        // Rebuilds the suggestion from the stored values to pass to removeNetworkSuggestions. A
        // stored WEP or WPA policy yields null and ends here without a removal.
        val wifiNetworkSuggestion = buildWifiSuggestion(ssid, passphrase, wlanEncryption) ?: return
        wifiManager.removeNetworkSuggestions(listOf(wifiNetworkSuggestion))

        Log.debug(Flow.MDM, PolicyHandler::class.java, "Removed old wifi suggestion.")
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun suggestWifi(ssid: String, passphrase: String, wlanEncryption: WlanEncryption) {
        // Returns quietly when buildWifiSuggestion rejects the encryption, because the reason is
        // already logged there.
        val wifiNetworkSuggestion = buildWifiSuggestion(ssid, passphrase, wlanEncryption) ?: return
        val status = wifiManager.addNetworkSuggestions(listOf(wifiNetworkSuggestion))
        logSuggestionResult(status)
    }


    /**
     * Returns null for WEP and WPA. NO_ENCRYPTION leaves the builder with only the SSID, which
     * gives an open network.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun buildWifiSuggestion(ssid: String, passphrase: String, wlanEncryption: WlanEncryption): WifiNetworkSuggestion? {
        val builder = createWifiSuggestionBuilder()
        builder.setSsid(ssid)

        when (wlanEncryption) {
            WlanEncryption.NO_ENCRYPTION -> {
                Log.debug(Flow.MDM, PolicyHandler::class.java, "Suggested Wifi without passphrase.")
            }

            WlanEncryption.WEP -> {
                Log.debug(Flow.MDM, PolicyHandler::class.java,  "Could not suggest a Wifi cause WEP is not supported by WifiSuggestion.")
                return null
            }

            WlanEncryption.WPA -> {
                Log.debug(Flow.MDM, PolicyHandler::class.java, "Could not suggest a Wifi cause WPA is not supported by WifiSuggestion.")
                return null
            }

            WlanEncryption.WPA_2 -> {
                builder.setWpa2Passphrase(passphrase)!!
            }

            WlanEncryption.WPA_3 -> {
                builder.setWpa3Passphrase(passphrase)!!
            }
        }

        return builder.build()
    }

    private fun createWifiSuggestionBuilder() = WifiNetworkSuggestion.Builder()

    /**
     * Maps the status of addNetworkSuggestions to a log level. A duplicate is only info, since the
     * network is already suggested. Unknown codes are logged with their value.
     */
    private fun logSuggestionResult(status: Int) {
        when (status) {
            WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS -> Log.info(Flow.MDM, PolicyHandler::class.java, "WifiSuggestion successfully offered")
            WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_APP_DISALLOWED -> Log.error(Flow.MDM, PolicyHandler::class.java,  "WifiSuggestion not allowed")
            WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE -> Log.info(Flow.MDM, PolicyHandler::class.java,  "WifiSuggestion is already suggested")
            WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_EXCEEDS_MAX_PER_APP -> Log.error(Flow.MDM, PolicyHandler::class.java, "WifiSuggestion could not be suggested. Exceeding maximum per app.")
            WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_INTERNAL -> Log.warn(Flow.MDM, PolicyHandler::class.java,"WifiSuggestion resulted in platform error")
            else -> Log.warn(Flow.MDM, PolicyHandler::class.java,  "WifiSuggestion result could not be handled. $status")
        }
    }
}
