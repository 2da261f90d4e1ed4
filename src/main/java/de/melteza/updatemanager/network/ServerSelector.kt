/*
 * Builds HTTPS base URLs for update servers by resolving numbered DNS pool names for a region and
 * picking one resolved IPv4 address at random. getRandomUrl reads the cached pool through
 * getAddressPool, and updateHostList rebuilds that pool once the reset timeout has passed. If the
 * primary pools yield no IPv4 address, the alternative pools are tried. The pool, its refresh time
 * and whether the alternative pools were used last are shared mutable state across calls.
 */
package de.melteza.updatemanager.network

import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Locale

/**
 * Server selector.
 *
 *
 * This class is intended for internal use only.
 *
 */

class ServerSelector {
    private val addressPool: ArrayList<String> = ArrayList()
    /**
     * Starts at 0, so the first lookup always rebuilds the pool.
     */
    private var lastPoolUpdateTime: Long = 0
    private var wasLastUsedPoolAlternative = false

    /**
     * FALLBACK is looked up through the European pool. The result is null when the pool holds no
     * address.
     */
    internal fun getRandomUrl(region: ServerRegion): String? {
        val url: String? = when (region) {
            ServerRegion.FALLBACK -> getCloudServer(ServerRegion.EUROP)

            else -> getCloudServer(region)
        }

        return if (url != null) "https://$url" else null
    }

    fun getStagingUrl(): String {
        return System.getProperty("updatemanager.staging.url", "https://space-dev.vendor.example/")
    }

    private fun getCloudServer(region: ServerRegion): String? {
        val addressPool = getAddressPool(region)
        // Picks from a shuffled copy. An empty pool gives null.
        return addressPool.shuffled().firstOrNull()
    }

    private fun getAddressPool(region: ServerRegion): ArrayList<String> {
        val nowTimeStamp = System.currentTimeMillis()
        // refresh the pool once the reset timeout has elapsed
        if (nowTimeStamp - lastPoolUpdateTime >= resetTimeout) {
            updateHostList(false, region)
        }
        return addressPool
    }

    /**
     * The refresh interval is 10 minutes after the alternative pools were used and 8 hours after
     * the primary pools.
     */
    private val resetTimeout: Long
        get() = if (wasLastUsedPoolAlternative) {
            RESET_TIMEOUT_ALTERNATIVE
        } else RESET_TIMEOUT_PRIMARY

    /**
     * Queries pool indices 1, 2 and so on until an answer holds fewer than 25 records. For
     * example, answers of 25 and then 7 records stop after index 2. An unknown host counts as an
     * empty answer and ends the loop. The count includes non-IPv4 records that are then dropped.
     */
    private fun updateHostList(tryAlternative: Boolean, region: ServerRegion) {
        addressPool.clear()
        var index = 1
        do {
            var inetAddrs: Array<InetAddress>
            inetAddrs = try {
                if (tryAlternative) {
                    InetAddress.getAllByName(PRIMARY_URL_FORMAT.format(Locale.ROOT, region.toString().lowercase(Locale.ROOT), "alternative-", index))
                } else {
                    InetAddress.getAllByName(PRIMARY_URL_FORMAT.format(Locale.ROOT, region.toString().lowercase(Locale.ROOT),
                        "",
                        index))
                }
            } catch (_: UnknownHostException) {
                arrayOf()
            }
            val ipv4Addrs = inetAddrs
                .filterIsInstance<Inet4Address>() // only accept ipv4 addresses

            for (ipv4Addr in ipv4Addrs) {
                addressPool.add(formatInetAddress(ipv4Addr))
            }
            index++
        } while (inetAddrs.size >= MAX_IPV4_LBL_SIZE)
        // The time is recorded even when nothing resolved. If both the primary and alternative
        // pools are empty, the next retry therefore comes after 10 minutes.
        lastPoolUpdateTime = System.currentTimeMillis()
        wasLastUsedPoolAlternative = tryAlternative
        retryIfDefaultPoolIsEmpty(region)
    }

    private fun formatInetAddress(ipv4Addr: InetAddress): String {
        return String.format("n%s" + SUFFIX_HTTPS,
            ipv4Addr.hostAddress.replace(".", "-"))
    }

    /**
     * This only falls back from a primary run, so the alternative run cannot recurse again.
     */
    private fun retryIfDefaultPoolIsEmpty(region: ServerRegion) {
        if (addressPool.size == 0
            && !wasLastUsedPoolAlternative
        ) {
            updateHostList(true, region)
        }
    }

    companion object {
        private const val PRIMARY_URL_FORMAT = "dlarray-%s-%spool-%d.mirror-net.example"
        private const val SUFFIX_HTTPS = ".mirror-net.example/"

        // a full answer of 25 records means the next pool index is queried as well
        private const val MAX_IPV4_LBL_SIZE = 25
        private const val RESET_TIMEOUT_ALTERNATIVE = 10 * 60 * 1000L // 10 minutes (in ms)
        private const val RESET_TIMEOUT_PRIMARY = 8 * 60 * 60 * 1000L // 8 hours (in ms)
    }
}
