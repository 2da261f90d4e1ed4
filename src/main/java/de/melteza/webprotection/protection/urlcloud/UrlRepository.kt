/*
 * Declares callback-based checks for one URL or a batch, and builds the default implementation
 * from a cache directory, region, debug flag and terms flag.
 */
package de.melteza.webprotection.protection.urlcloud

import de.melteza.webprotection.protection.urlcloud.data.connection.UrlCloudFactory
import java.io.File

interface UrlRepository {

    fun checkUrl(url: String, verdictsCallback: (UrlVerdicts) -> Unit)

    fun checkUrls(urls: ArrayList<String>, verdictsCallback: (HashMap<String, UrlVerdicts>) -> Unit)

    companion object {
        fun getInstance(cacheDir: File,
                        serverRegion: ServerRegion,
                        enableDebug: Boolean,
                        allowTermsAccepted: Boolean): UrlRepository {
            // Each call constructs a fresh factory, cloud client and shortener; nothing is cached
            // here.
            return UrlRepositoryImpl(
                    UrlCloudFactory(UrlCloudFactory.Builder()).createWith(cacheDir, serverRegion, enableDebug, allowTermsAccepted),
                    UrlShortener()
            )
        }
    }

}
