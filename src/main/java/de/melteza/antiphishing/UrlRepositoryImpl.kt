package de.melteza.antiphishing

import de.melteza.antiphishing.data.connection.UrlCloud
import java.net.MalformedURLException
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class UrlRepositoryImpl (
    private val urlCloud: UrlCloud,
    private val urlShortener: UrlShortener,
    private val contextProvider: CoroutineContextProvider = CoroutineContextProvider())
    : UrlRepository {

    override fun checkUrls(urls: ArrayList<String>, verdictsCallback: (HashMap<String, UrlVerdicts>) -> Unit) {
        CoroutineScope(contextProvider.IO).launch {
            // The cloud receives shortened urls, so keys in the returned map may differ from the
            // urls passed in.
            urlCloud.getVerdicts(ArrayList<String>().apply {
                urls.forEach { url ->
                    // A URL that shorten cannot parse gets no verdict; the others are still sent.
                    try {
                        add(urlShortener.shorten(url))
                    } catch (e: MalformedURLException) {
                    }
                }
            }, verdictsCallback)
        }
    }

    /**
     * The callback fires only if the verdict map holds the shortened url as a key; otherwise
     * nothing is reported.
     */
    override fun checkUrl(url: String, verdictsCallback: (UrlVerdicts) -> Unit) {
        CoroutineScope(contextProvider.IO).launch {
            // To not lose the original url information, we need to shorten it, then
            // send it to the cloud and finally match the original url with the returned verdicts.
            val shortenedUrl = try {
                urlShortener.shorten(url)
            } catch (e: MalformedURLException) {
                // A URL that shorten cannot parse gets no verdict.
                return@launch
            }
            urlCloud.getVerdicts(arrayListOf(shortenedUrl), { s ->
                s[shortenedUrl]?.let { verdictsCallback(it) }
            })
        }
    }
}
