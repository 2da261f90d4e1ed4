package de.melteza.mobilesecurity.util.connectivity

/**
 * An enum for the different network conditions.
 */
enum class NetworkConnectivity {
    /**
     * The device has an active network connection via WiFi.
     */
    WIFI,

    /**
     * The device has no active network connection via WiFi.
     */
    WIFI_NO_CONNECTION,

    /**
     * The device has an active network connection via cellular.
     */
    CELLULAR,

    /**
     * The device has no active network connection via cellular.
     */
    CELLULAR_NO_CONNECTION,

    /**
     * The device has no network connection at all.
     */
    NO_NETWORK
}
