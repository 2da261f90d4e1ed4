/*
 * Picks a backend URL by resolving numbered DNS pool names for a region into IP addresses and
 * choosing one at random. The resolved addresses are cached in addressPool, and updateHostList
 * refreshes them when the pool is empty or older than its timeout. If the default pool resolves to
 * nothing, the alternative pool is resolved instead, and the cache then expires after ten minutes
 * rather than eight hours, so the default pool is tried again sooner.
 */
package de.melteza.antiphishing.data.connection

import de.melteza.antiphishing.ServerRegion
import de.melteza.logging.Log
import de.melteza.logging.logenums.FlowName

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Locale

private const val PRODUCT = "urlclmob"
private const val HTTPS = "https://"
private const val PATH = "/url/v3"
private const val TEN_MINUTE_MILISECONDS: Long = 10 * 60 * 1000
private const val EIGHT_HOUR_MILISECONDS: Long = 8 * 60 * 60 * 1000
private const val HOST_COUNT_THRESHHOLD = 25

class ServerSelector {
    private val addressPool = ArrayList<String>()
    private var lastPoolUpdateTime: Long = 0
    private var wasLastUsedPoolAlternative = false

    /**
     * Returns url for backend server in set region.
     * Automatically load balances the backend server.
     *
     * @param region for which the server is needed.
     * @return the url to the backend server.
     */
    fun getRandomUrl(region: ServerRegion): String = "$HTTPS${getRandomCloudServer(region)}$PATH"

    /**
     * The fallback region has no pool of its own here and is served from the Europe pool.
     */
    private fun getRandomCloudServer(region: ServerRegion): String = when (region) {
        ServerRegion.FALLBACK -> getCloudServer(ServerRegion.EUROP)
        else -> getCloudServer(region)
    }

    /**
     * Shuffles a copy of the pool and takes its first entry, so every address is equally likely.
     * An empty pool after the refresh throws UnknownHostException.
     */
    private fun getCloudServer(region: ServerRegion) = getAddressPool(region).shuffled().firstOrNull()
        ?: throw UnknownHostException("No backend address resolved for region $region")

    // Reloads the pool once the reset timeout since the last update has passed.
    private fun getAddressPool(region: ServerRegion): ArrayList<String> {
        val timeDiff = System.currentTimeMillis() - lastPoolUpdateTime
        val resetTimeout = getResetTimeout()
        // An empty pool forces a lookup even before the timeout, and every refresh starts with the
        // default pool.
        if (timeDiff >= resetTimeout || addressPool.isEmpty()) {
            updateHostList(false, region)
        }
        return addressPool
    }

    private fun getResetTimeout() = if (wasLastUsedPoolAlternative)
        TEN_MINUTE_MILISECONDS
    else
        EIGHT_HOUR_MILISECONDS

    private fun updateHostList(wasLastUsedPoolAlternative: Boolean, region: ServerRegion) {
        addressPool.clear()
        var countAddresses = 1
        var addressArray: Array<InetAddress>
        // Resolves pool-1, pool-2 and so on while each name returns at least 25 addresses. For
        // example, 25 addresses from pool-1 lead on to pool-2, and 10 from pool-2 end the loop. A
        // failed lookup leaves the array empty and also ends it.
        do {
            addressArray = Array(0) { InetAddress.getByName("") }
            try {
                addressArray = if (wasLastUsedPoolAlternative) {
                    InetAddress.getAllByName("lb-${region.toString().lowercase(Locale.ROOT)}-$PRODUCT-alternative-pool-$countAddresses.pool.example")
                } else {
                    InetAddress.getAllByName("lb-${region.toString().lowercase(Locale.ROOT)}-$PRODUCT-pool-$countAddresses.pool.example")
                }
                addressArray.forEach { addressPool.add(it.hostAddress) }
            } catch (e: UnknownHostException) {
                Log.error("Host is unkown.", FlowName.PHISHING, e)
            }
            countAddresses++
        } while (addressArray.size >= HOST_COUNT_THRESHHOLD)
        lastPoolUpdateTime = System.currentTimeMillis()
        this.wasLastUsedPoolAlternative = wasLastUsedPoolAlternative
        // Runs after the flag is stored, so the alternative pass sees it set and does not recurse
        // again.
        retryIfDefaultPoolIsEmpty(region)
    }

    private fun retryIfDefaultPoolIsEmpty(region: ServerRegion) {
        if (addressPool.size == 0 && !wasLastUsedPoolAlternative) {
            updateHostList(true, region)
        }
    }
}
