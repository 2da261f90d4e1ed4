package de.melteza.antiphishing

import de.melteza.antiphishing.data.connection.UrlCloudFactory
import java.io.File
import java.util.ArrayList
import java.util.HashMap

interface UrlRepository {
    fun checkUrl(url: String, verdictsCallback: (UrlVerdicts) -> Unit)
    /**
     * Callbacks run on an IO thread, not the caller's thread.
     */
    fun checkUrls(urls: ArrayList<String>, verdictsCallback: (HashMap<String, UrlVerdicts>) -> Unit)

    companion object {
        /**
         * @param cacheDir the directory to store the server connection caching files
         * @param serverRegion the region to use for the server connections
         * @param cacheEnabled enable or disable local caching of server responses
         * @param verboseLogging enable or disable verbose logging of server communication
         */
        @JvmStatic
        fun getInstance(cacheDir: File,
                        serverRegion: ServerRegion,
                        cacheEnabled: Boolean = false,
                        verboseLogging: Boolean = false) : UrlRepository {
            // A new factory and repository are built on every call; nothing is shared between
            // instances.
            val urlCloudFactory = UrlCloudFactory(UrlCloudFactory.Builder())
            return UrlRepositoryImpl(
                urlCloudFactory.createWith(cacheDir, serverRegion, cacheEnabled, verboseLogging),
                UrlShortener())
        }
    }
}
