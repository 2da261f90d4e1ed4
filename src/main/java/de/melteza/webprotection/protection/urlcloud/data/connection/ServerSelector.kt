/*
 * Resolves the base URL of a URL cloud endpoint, either from a JVM system property or by picking a
 * random IP address from a per-region DNS pool. getRandomUrl maps the region, getCloudServer
 * shuffles the cached addresses, and getAddressPool rebuilds them through updateHostList when they
 * are empty or stale. The three private fields hold the cache state: the address list, when it was
 * filled, and whether it came from the alternative pool, which shortens its lifetime.
 */
package de.melteza.webprotection.protection.urlcloud.data.connection

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.webprotection.protection.urlcloud.ServerRegion
import java.net.InetAddress
import java.net.UnknownHostException

class ServerSelector {

    /**
     * Milliseconds since the epoch of the last rebuild; the initial 0 makes the first lookup
     * always rebuild.
     */
    private var lastPoolUpdateTime: Long = 0
    /**
     * True when the cached addresses came from the alternative pool; it selects the shorter
     * lifetime and stops retryIfDefaultPoolIsEmpty from recursing again.
     */
    private var wasLastUsedPoolAlternative: Boolean = false
    /**
     * One list serves every region, so a call for another region within the lifetime reuses
     * addresses resolved for the earlier region.
     */
    private val addressPool = ArrayList<String>()

    /**
     * Builds the server address under which a random URL cloud server that
     * corresponds to a given region can be reached.
     */
    fun getRandomUrl(region: ServerRegion): String {
        // A URL cloud on this machine (such as the stand-in in stubs/) replaces the server pools.
        System.getProperty(URL_CLOUD_ADDRESS_PROPERTY)?.let { return "$it/url/v3" }
        val cloudSubDomain = when (region) {
             // FALLBACK has no pool of its own and is served from the EUROP pool.
             ServerRegion.FALLBACK -> getCloudServer(ServerRegion.EUROP)
             else -> getCloudServer(region)
        }

        return "https://$cloudSubDomain/url/v3"
    }

    /**
     * Picks one server address at random from the address pool of the
     * given region.
     */
    private fun getCloudServer(region: ServerRegion): String {
        val addressPool = getAddressPool(region)
        // shuffled returns a new list, so the cached pool keeps its order; an empty pool gives
        // null and the exception below.
        val shuffledPool = addressPool.shuffled()
        return shuffledPool.firstOrNull()
            ?: throw UnknownHostException("No backend address resolved for region $region")
    }

    /**
     * Get URL Cloud server pool addresses for the current region.
     *
     * @param region current server region.
     * @return a up to date list of available URL cloud server addresses for this region
     */
    private fun getAddressPool(region: ServerRegion): ArrayList<String> {
        val currentTime = System.currentTimeMillis()
        //Reset Pool if enough time has passed
        if (currentTime - lastPoolUpdateTime >= getResetTimeout() || addressPool.isEmpty()) {
            // For example, a default pool filled 8 hours ago, or an alternative pool filled 10
            // minutes ago, is rebuilt here.
            updateHostList(false, region) //Get default pool by default
        }
        return addressPool
    }

    /**
     * Gets the time until the hosts addresses should be updated.
     *
     * @return 8 hours by default or 10 minutes in case the last pool that
     *         was used was an alternative pool.
     */
    private fun getResetTimeout(): Long {
        return if (wasLastUsedPoolAlternative) {
            // 600,000 ms.
            10 * 60 * 1000
        } else {
            // 28,800,000 ms.
            60 * 60 * 8 * 1000
        }
    }

    /**
     * Updates the existing list of URL cloud server addresses with the latest
     * one from a certain DNS list. The alternative pool should only be used if
     * the request to a server from the default pool failed. The alternative
     * pool is delivered in case the default pool is down. The default pool
     * should be used by default.
     *
     * @param isFallbackServer true if the alternative pool should be used.
     * @param region current server region.
     */
    private fun updateHostList(isFallbackServer: Boolean, region: ServerRegion) {
        var hosts: Array<InetAddress>
        var poolNumber = 1 //start
        // Cleared before resolving, so failed lookups leave an empty pool rather than old
        // addresses.
        addressPool.clear()
        do {
            // Reset on each pass so that a failed lookup leaves size 0 and ends the loop.
            hosts = arrayOf()
            try {
                if (isFallbackServer) {
                    hosts = InetAddress
                            .getAllByName("dlarray-${region.toString().lowercase()}-urlclmob-alternative-pool-${poolNumber}.urlcloud.example")
                } else {
                    hosts = InetAddress
                            .getAllByName("dlarray-${region.toString().lowercase()}-urlclmob-pool-${poolNumber}.urlcloud.example")
                }
                for (host in hosts) {
                    addressPool.add(host.hostAddress)
                }
            } catch (e: UnknownHostException) {
                Log.error(Flow.WEB_PROTECTION, ServerSelector::class.java, "Host is unkown.", e)
            }
            // pool number + 1 = next pool
            poolNumber++
        } while (hosts.size >= 25)

        // Recorded even when nothing resolved, so the retry below sees the current state.
        lastPoolUpdateTime = System.currentTimeMillis()
        wasLastUsedPoolAlternative = isFallbackServer
        retryIfDefaultPoolIsEmpty(region)
    }

    /**
     * In case the default pool delivered no addresses and seems to be
     * down, try to get an alternative pool.
     *
     * @param region current region of the request.
     */
    private fun retryIfDefaultPoolIsEmpty(region: ServerRegion) {
        // The retry passes true, which sets the flag, so the recursion goes one level at most; if
        // the alternative pool is also empty, getCloudServer throws.
        if (addressPool.size == 0 && !wasLastUsedPoolAlternative) {
            updateHostList(true, region)
        }
    }

    companion object {
        /**
         * When set, getRandomUrl returns this value plus /url/v3 and does no DNS lookup.
         */
        const val URL_CLOUD_ADDRESS_PROPERTY = "webprotection.urlcloud.address"
    }
}
