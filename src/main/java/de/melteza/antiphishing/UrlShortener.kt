/*
 * Rebuilds a URL from its protocol, host, path and query, dropping the query and then the path
 * while the result exceeds MAX_URL_LENGTH characters; port, user info and fragment never appear in
 * the output.
 */
package de.melteza.antiphishing

import java.net.URL

private const val URL_POSTFIX = "://"
private const val QUERY_POSTFIX = "?"

private const val MAX_URL_LENGTH = 2048

class UrlShortener {
    fun shorten(urlString: String): String {
        // Throws MalformedURLException for input without a known protocol; UrlRepositoryImpl
        // catches it in its coroutines.
        val url = URL(urlString)
        val currUrlString = url.toString()
        // The check measures the full URL text, fragment and port included, though the returned
        // string leaves those out.
        if (currUrlString.length <= MAX_URL_LENGTH) {
            return getShortUrlWithQuery(url)
        }
        val urlWithPath = getShortUrlWithPath(url)
        if (urlWithPath.length <= MAX_URL_LENGTH) {
            return urlWithPath
        }
        // This host-only fallback has no length check of its own.
        return getShortUrlOnly(url)
    }

    private fun getShortUrlOnly(url: URL): String {
        return "${url.protocol}$URL_POSTFIX${url.host}"
    }

    private fun getShortUrlWithPath(url: URL): String {
        val path = if (url.path != null && url.path.isNotEmpty()) url.path else ""
        return "${url.protocol}$URL_POSTFIX${url.host}${path}"
    }

    private fun getShortUrlWithQuery(url: URL): String {
        val query = if (url.query != null && url.query.isNotEmpty()) QUERY_POSTFIX + url.query else ""
        return "${url.protocol}$URL_POSTFIX${url.host}${url.path}${query}"
    }
}
