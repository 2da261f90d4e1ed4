package de.melteza.mobilesecurity.util.connectivity

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import de.melteza.internet.InternetConnection

/**
 * Tells whether and how the device is connected, from the active network of the connectivity
 * manager. With an [InternetConnection] a connected Wi-Fi or cellular network also has to reach
 * the internet to count as connected.
 */
class NetworkManager @JvmOverloads constructor(
    private val connectivityManager: ConnectivityManager,
    private val internetConnection: InternetConnection? = null,
) {

    fun isConnectedToAnyNetwork(): Boolean {
        // The _NO_CONNECTION states count as not connected.
        return when (getNetworkConnection()) {
            NetworkConnectivity.WIFI, NetworkConnectivity.CELLULAR -> true
            else -> false
        }
    }

    fun getNetworkConnection(): NetworkConnectivity {
        val network = connectivityManager.activeNetwork ?: return NetworkConnectivity.NO_NETWORK
        val capabilities = connectivityManager.getNetworkCapabilities(network)
            ?: return NetworkConnectivity.NO_NETWORK
        val wifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        // A network with neither Wi-Fi nor cellular transport, e.g. Ethernet only, gives
        // NO_NETWORK.
        if (!wifi && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkConnectivity.NO_NETWORK
        }
        // Without an InternetConnection, `!= false` treats the null as available, so only the
        // INTERNET capability decides. The check is made only when that capability is present.
        val online = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            internetConnection?.isInternetAvailable() != false
        // Wi-Fi is tested first, so a network with both transports reports a Wi-Fi state.
        return when {
            wifi && online -> NetworkConnectivity.WIFI
            wifi -> NetworkConnectivity.WIFI_NO_CONNECTION
            online -> NetworkConnectivity.CELLULAR
            else -> NetworkConnectivity.CELLULAR_NO_CONNECTION
        }
    }
}
