package de.melteza.webprotection.protection.urlcloud.data.connection

import de.melteza.webprotection.protection.urlcloud.UrlVerdicts

/**
 * Verdicts arrive through the callback, keyed by the requested URL.
 */
interface UrlCloud {
    /**
     * Sends the provided URLs to the URL cloud and returns the
     * associated verdicts.
     */
    fun getVerdicts(urls: ArrayList<String>, callback: (HashMap<String, UrlVerdicts>) -> Unit)
}
