/*
 * Picks the signature-update server URL for a region. getUrl returns a fixed beta host when isBeta
 * is set. Otherwise it resolves the region's main and alternative pool host names and collects
 * their IPv4 addresses. If both lookups come back empty, it repeats them with the "europ" region.
 * One distinct address is picked at random and turned into an https host name. If the list is
 * still empty, random() throws and a fixed host is returned instead. Lookup failures are logged
 * and give an empty list rather than an exception, so getUrl itself always returns a URL.
 */
package de.melteza.ikaruswrapper.updatemanager

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import java.net.Inet4Address
import java.net.InetAddress

object UrlPoolSelection {

    internal fun getPoolUrl(region:String):String{
        return "dlarray-$region-pool-1.signature-mirror.example"
    }

    internal fun getAlternativePoolUrl(region:String):String{
        return "dlarray-$region-alternative-pool-1.signature-mirror.example"
    }

    // Resolves the pool host and keeps only its IPv4 addresses
    internal fun getPoolIpAddresses(poolUrl:String):List<Inet4Address>{
        return try{
            val addresses = InetAddress.getAllByName(poolUrl).filterIsInstance<Inet4Address>()
            addresses
        }catch (e:Exception){
            Log.error(Flow.SIGNATURES,UrlPoolSelection::class.java, "Pool $poolUrl does not exist",e)
            emptyList()
        }
    }

    // Builds a host name of the form https://n<a-b-c-d>.<domain> from the IPv4 address
    internal fun formatInetAddressToHostname(inet4Address: Inet4Address):String{
        return "https://" + "n" + inet4Address.hostAddress?.replace(".","-") + ".signature-mirror.example"
    }

    fun getUrl(region:String = "europ",isBeta:Boolean):String{
        if(isBeta){
            return "https://space-dev.vendor.example"
        }
        val ipAddresses = mutableListOf<Inet4Address>()

        ipAddresses.addAll(getPoolIpAddresses(getPoolUrl(region)))
        ipAddresses.addAll(getPoolIpAddresses(getAlternativePoolUrl(region)))

        if(ipAddresses.isEmpty()){
            Log.warn(Flow.SIGNATURES,UrlPoolSelection::class.java, "Pool region $region is empty; using fallback")
            ipAddresses.addAll(getPoolIpAddresses(getPoolUrl("europ")))
            ipAddresses.addAll(getPoolIpAddresses(getAlternativePoolUrl("europ")))
        }
        return try{
            // distinct() drops addresses returned by both pools, so each unique address has an
            // equal chance. On an empty list random() throws NoSuchElementException, which sends
            // control to the catch below.
            val chosenIpAddress = ipAddresses.distinct().random()
            Log.debug(Flow.SIGNATURES,UrlPoolSelection::class.java, "Using IP $chosenIpAddress for signature update")
            formatInetAddressToHostname(chosenIpAddress)
        }catch (e:Exception){
            Log.error(Flow.SIGNATURES,UrlPoolSelection::class.java, "Unable to get ip; No pool url's found",e)

            // Fixed server used when no pool address could be resolved
            "https://n203-0-113-10.signature-mirror.example"

        }
    }

}
