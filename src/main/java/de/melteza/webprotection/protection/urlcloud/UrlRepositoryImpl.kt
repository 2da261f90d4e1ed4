/*
 * Checks URLs against the cloud off the caller's thread. Each call launches a new coroutine on the
 * provider's IO context, shortens the URLs, then passes them to UrlCloud, which reports verdicts
 * through the callback.
 */
package de.melteza.webprotection.protection.urlcloud

import de.melteza.webprotection.protection.urlcloud.data.connection.UrlCloud
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.net.MalformedURLException

/**
 * The default provider runs work on Dispatchers.IO; passing another provider changes where the
 * coroutines run.
 */
class UrlRepositoryImpl internal constructor(private val urlCloud: UrlCloud,
                                             private val urlShortener: UrlShortener,
                                             private val contextProvider: CoroutineContextProvider = CoroutineContextProvider()
                                            ) : UrlRepository {

    override fun checkUrls(urls: ArrayList<String>, verdictsCallback: (HashMap<String, UrlVerdicts>) -> Unit) {
        CoroutineScope(contextProvider.IO).launch {
            val shortenedUrls: ArrayList<String> = arrayListOf()
            urls.forEach { url -> shortenedUrls.add(urlShortener.shorten(url)) }
            // The callback receives the map from getVerdicts for the shortened URLs, not the
            // originals.
            urlCloud.getVerdicts(shortenedUrls, verdictsCallback)
        }
    }

    override fun checkUrl(url: String, verdictsCallback: (UrlVerdicts) -> Unit) {
        // A URL that shorten cannot parse gets no verdict.
        CoroutineScope(contextProvider.IO).launch {
            val shortenedUrl = try {
                urlShortener.shorten(url)
            } catch (e: MalformedURLException) {
                return@launch
            }
            urlCloud.getVerdicts(arrayListOf(shortenedUrl)) { verdicts ->
                verdicts[shortenedUrl]?.let { verdictsCallback(it) }
            }
        }
    }
}
