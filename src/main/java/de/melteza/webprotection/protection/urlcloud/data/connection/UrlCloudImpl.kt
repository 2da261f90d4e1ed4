/*
 * Sends a batch of URLs to the URL cloud through a Retrofit call and hands the caller a map from
 * each URL to its parsed verdict flags. getVerdicts rejects oversized batches, builds one Request,
 * then makes up to three blocking attempts, asking ServerSelector for a random server each time
 * and for the fallback region on the last. processResponse decides from the HTTP status whether to
 * deliver a result or try again, and generateVerdictsMap with its helpers turns the response body
 * into UrlVerdicts. Results reach the caller only through the callback, which runs on the calling
 * thread.
 */
package de.melteza.webprotection.protection.urlcloud.data.connection

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.webprotection.protection.urlcloud.ServerRegion
import de.melteza.webprotection.protection.urlcloud.UrlVerdicts
import de.melteza.webprotection.protection.urlcloud.data.request.Actions
import de.melteza.webprotection.protection.urlcloud.data.request.Request
import de.melteza.webprotection.protection.urlcloud.data.response.UrlResult
import de.melteza.webprotection.protection.urlcloud.data.response.Verdicts

internal class UrlCloudImpl(
    private val urlCloudApi: UrlCloudApi,
    private val serverSelector: ServerSelector,
    private val serverRegion: ServerRegion
) : UrlCloud {
    /**
     * Passed into every Request built by getRequest; the code shown never changes it from 0.
     */
    private var revokeId = 0

    /**
     * Sends the provided URLs to the URL cloud and returns the
     * associated verdicts.
     *
     * @param urlsToRequest urls that will be requested. Requests with 128 or more urls are aborted.
     */
    override fun getVerdicts(
        urlsToRequest: ArrayList<String>,
        verdictsCallback: (HashMap<String, UrlVerdicts>) -> Unit
    ) {
        // A batch of 128 or more gets an empty map, so 127 URLs is the largest batch sent.
        if (urlsToRequest.size >= 128) {
            Log.error(
                Flow.WEB_PROTECTION,
                UrlCloudImpl::class.java,
                "Too many urls requested (" + urlsToRequest.size + "/128). Aborting the process."
            )
            verdictsCallback(hashMapOf())
            return
        }
        if (urlsToRequest.size < 0) {
            Log.error(
                Flow.WEB_PROTECTION,
                UrlCloudImpl::class.java,
                "No urls requested (" + urlsToRequest.size + "/0). Aborting the process."
            )
            return
        }

        // Built once and reused, so every attempt sends the same body.
        val request = getRequest(urlsToRequest)
        //retry to send the request up to three times if there is a server error
        for (i in 0..2) {
            try {
                // execute() blocks until the response arrives; an exception from it or from server
                // selection, such as UnknownHostException for an empty pool, is caught below and
                // counts as a failed attempt.
                val urlResponse = urlCloudApi.getUrlVerdicts(
                    serverSelector.getRandomUrl(getServerRegion(i)),
                    request
                ).execute()

                val abort = processResponse(urlResponse, urlsToRequest, verdictsCallback)

                // True means the callback has already run, and returning here keeps it from
                // running a second time.
                if (abort) {
                    return
                }
            } catch (e: Exception) {
                Log.error(Flow.WEB_PROTECTION, UrlCloudImpl::class.java, "Failed to ask URL cloud for verdict.", e)
            }
        }
        // Reached only after three 500 responses or exceptions, and the caller then gets an empty
        // map.
        verdictsCallback(hashMapOf())
    }

    /**
     * Get request containing the information needed to look up
     * the provided urls.
     */
    private fun getRequest(urlsToRequest: List<String>): Request {
        return Request(
            revokeId,
            Actions(),
            urlsToRequest
        )
    }

    private fun getServerRegion(i: Int): ServerRegion {
        // For example, i = 0 or 1 gives serverRegion, and i = 2 gives FALLBACK.
        return if (i == 2) ServerRegion.FALLBACK else serverRegion
    }

    /**
     * Handle response to a URL look up.
     * If the look up was successful, return verdicts for the requested URLs.
     * If the server reported an internal error, the lookup is repeated on a different server.
     *
     * @return true, if no further lookup on a different server is needed.
     */
    private fun processResponse(
        urlResponse: retrofit2.Response<de.melteza.webprotection.protection.urlcloud.data.response.Response>,
        urlsToRequest: ArrayList<String>,
        verdictsCallback: (HashMap<String, UrlVerdicts>) -> Unit
    ): Boolean {
        // Defaults to stopping; only the 500 branch clears it.
        var abort = true
        val responseCode = urlResponse.code()
        // isSuccessful covers every 2xx code.
        if (urlResponse.isSuccessful) {
            val verdicts = generateVerdictsMap(urlsToRequest, urlResponse.body())
            verdictsCallback(verdicts)
        } else if (responseCode == ResponseCodes.BAD_REQUEST.code) {
            Log.error(
                Flow.WEB_PROTECTION,
                UrlCloudImpl::class.java,
                "400: Bad Request -> Could not request urls at phishing cloud."
            )
            verdictsCallback(hashMapOf())
        } else if (responseCode == ResponseCodes.BODY_SIZE_EXCEEDED.code) {
            Log.error(
                Flow.WEB_PROTECTION,
                UrlCloudImpl::class.java,
                "413: Max body size exceeded -> Requested URL list was too long."
            )
            verdictsCallback(hashMapOf())
        } else if (responseCode == ResponseCodes.INTERNAL_SERVER_ERROR.code) {
            Log.error(Flow.WEB_PROTECTION, UrlCloudImpl::class.java, "500: Internal server error -> Retry with different server")
            // The callback is not called here, and getVerdicts moves on to its next attempt.
            abort = false
        } else {
            Log.error(Flow.WEB_PROTECTION, UrlCloudImpl::class.java, "Unkown response code -> Aborting request.")
            // Any other code, such as 404 or 503, ends the lookup without a retry.
            verdictsCallback(hashMapOf())
        }
        return abort
    }

    /**
     * Takes the verdicts retrieved from the response and maps it to the
     * associated urls
     */
    private fun generateVerdictsMap(
        urlsToRequest: ArrayList<String>,
        response: de.melteza.webprotection.protection.urlcloud.data.response.Response?
    ): HashMap<String, UrlVerdicts> {
        val verdicts = HashMap<String, UrlVerdicts>()
        // A successful response without a body yields an empty map.
        if (response != null) {
            val requestedUrls: List<UrlResult> = response.requestedUrls
            for (urlFieldFromResponse in requestedUrls) {
                // Each result is keyed by the requested URL at the same position, so the server
                // must return results in request order, and URLs without a result are absent from
                // the map.
                verdicts[getUrlForResponseField(urlsToRequest, requestedUrls, urlFieldFromResponse)] =
                    getUrlVerdicts(urlFieldFromResponse)
            }
        }
        return verdicts
    }

    private fun getUrlForResponseField(
        urlsToRequest: ArrayList<String>,
        requestedUrls: List<UrlResult>,
        urlFieldFromResponse: UrlResult
    ): String {
        // The position comes from indexOf, which returns the first equal result, and is used
        // directly as an index into the request list, so the response may not hold more results
        // than URLs requested.
        return urlsToRequest[requestedUrls.indexOf(urlFieldFromResponse)]
    }

    private fun getUrlVerdicts(urlFieldFromResponse: UrlResult): UrlVerdicts {
        val urlVerdicts = UrlVerdicts()
        // A null verdict list leaves every flag untouched.
        val responseVerdicts = urlFieldFromResponse.verdicts
        if (responseVerdicts != null) {
            for (verdict in responseVerdicts) {
                // Strings must equal the enum's toString exactly, unknown strings are ignored, and
                // several matching entries set several flags at once.
                if (verdict == Verdicts.PHISHING.toString()) {
                    urlVerdicts.isPhishing = true
                } else if (verdict == Verdicts.CHILDSAFE.toString()) {
                    urlVerdicts.isChildsafe = true
                } else if (verdict == Verdicts.MALWARE.toString()) {
                    urlVerdicts.isMalware = true
                } else if (verdict == Verdicts.SCAM.toString()) {
                    urlVerdicts.isScam = true
                } else if (verdict == Verdicts.PUP.toString()) {
                    urlVerdicts.isPup = true
                }
            }
        }
        // Only flags whose verdict appeared are set to true here; the others keep the values
        // UrlVerdicts() starts with.
        return urlVerdicts
    }
}
