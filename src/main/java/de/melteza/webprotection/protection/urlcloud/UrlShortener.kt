package de.melteza.webprotection.protection.urlcloud

import java.net.URL

internal class UrlShortener {

    fun shorten(urlString: String): String {
        // Throws MalformedURLException for strings java.net.URL cannot parse.
        val url = URL(urlString)
        if (url.toString().length <= MAX_URL_LENGTH) { // Requested URL shall be no more than 2048 characters long
            return getShortUrlWithQuery(url)
        } else {
            val shortUrlWithPath = getShortUrlWithPath(url)
            // Falls back step by step: query first, then path, leaving only protocol and host.
            return if (shortUrlWithPath.length > MAX_URL_LENGTH) { // Requested Path shall be no more than 2048 characters long
                getShortUrlOnly(url)
            } else {
                shortUrlWithPath
            }
        }
    }

    private fun getShortUrlWithQuery(url: URL) = // Do not include username, password and reference
        "${url.protocol}://${url.host}${url.path}${if (url.query.isNullOrEmpty()) "" else "?${url.query}"}"

    private fun getShortUrlWithPath(url: URL) = // Do not include username, password, reference and query
        "${url.protocol}://${url.host}${if (url.path.isNullOrEmpty()) "" else url.path}"

    private fun getShortUrlOnly(url: URL) = // Do not include username, password, reference, query, and path
        "${url.protocol}://${url.host}"

    companion object {
        private const val MAX_URL_LENGTH = 2048
    }
}
