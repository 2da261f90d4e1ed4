/*
 * Asks the URL cloud backend for verdicts on a batch of URLs and hands the results to a callback
 * as a map from each URL to its UrlVerdicts. getVerdicts checks the batch size, builds one
 * Request, and makes up to three synchronous calls, each to an address chosen by ServerSelector.
 * processResponse decides whether an attempt ends the call, and generateVerdictsMap with its
 * helpers turns the response body into flags. The callback receives an empty map when the batch is
 * too large, when the server rejects the request, or when every attempt fails.
 */
package de.melteza.antiphishing.data.connection

import de.melteza.antiphishing.ServerRegion
import de.melteza.antiphishing.UrlVerdicts
import de.melteza.antiphishing.data.request.Actions
import de.melteza.antiphishing.data.request.Request
import de.melteza.antiphishing.data.response.UrlResult
import de.melteza.antiphishing.data.response.Verdicts
import de.melteza.logging.Log
import de.melteza.logging.logenums.FlowName

import java.util.ArrayList
import java.util.HashMap

import retrofit2.Response

private const val DEFAULT_REVOKE_ID = 0
private const val MAX_RETRIES = 3
private const val MIN_URLS = 0
private const val MAX_URLS = 128

class UrlCloudImpl(
    private val urlCloudApi: UrlCloudApi,
    private val serverSelector: ServerSelector,
    private val serverRegion: ServerRegion
) : UrlCloud {

    /**
     * Sent as the first field of every Request; nothing in this class changes it from
     * DEFAULT_REVOKE_ID.
     */
    private var revokeId = DEFAULT_REVOKE_ID

    override fun getVerdicts(
        urlsToRequest: ArrayList<String>,
        verdictsCallback: (HashMap<String, UrlVerdicts>) -> Unit
    ) {
        if (urlsToRequest.size < MIN_URLS) {
            Log.error(
                "No urls requested (${urlsToRequest.size}/$MIN_URLS). Aborting the process.",
                FlowName.PHISHING
            )
            verdictsCallback(HashMap())
            return
        }
        // Lists of up to 127 URLs pass, while 128 or more return an empty map without any request.
        if (urlsToRequest.size >= MAX_URLS) {
            Log.error("Too many urls requested (${urlsToRequest.size}/$MAX_URLS). Aborting the process.", FlowName.PHISHING)
            verdictsCallback(HashMap())
            return
        }
        // The same request object is reused for every attempt.
        val request = getRequest(urlsToRequest)
        for (i in 0 until MAX_RETRIES) {
            try {
                // Attempts 0 and 1 use the configured region and attempt 2 uses the fallback. An
                // exception, including UnknownHostException from ServerSelector, is only logged,
                // and the loop moves to the next attempt.
                val response = urlCloudApi.getUrlVerdicts(serverSelector.getRandomUrl(getServerRegion(i)), request).execute()
                val isDone = processResponse(response, urlsToRequest, verdictsCallback)
                if(isDone) {
                    return
                }
            } catch (e: Exception) {
                Log.error("Failed to ask URL cloud for verdict.", FlowName.PHISHING, e)
            }
        }
        // Reached only when no attempt reported done, for example after three 500 responses or
        // three exceptions.
        verdictsCallback(HashMap())
    }

    private fun getRequest(list: List<String>) =
            Request(
                revokeId,
                Actions(),
                list
            )

    /**
     * With MAX_RETRIES of 3, index 2 is the last attempt and maps to FALLBACK.
     */
    private fun getServerRegion(i: Int) = if (i == MAX_RETRIES - 1) ServerRegion.FALLBACK else serverRegion

    /**
     * Returns true once the callback has been given a result. It returns false only for a 500
     * response, which lets getVerdicts try another server without calling back.
     */
    private fun processResponse(
        response: Response<de.melteza.antiphishing.data.response.Response>,
        urls: ArrayList<String>,
        callback: (HashMap<String, UrlVerdicts>) -> Unit
    ): Boolean {
        var retry = true
        if (response.isSuccessful) {
            callback(generateVerdictsMap(urls, response.body()))
        } else {
            val responseCode = response.code()
            when {
                responseCode == ResponseCodes.BAD_REQUEST.code -> {
                    Log.error("400: Bad Request -> Could not request urls at phishing cloud.", FlowName.PHISHING)
                    callback(HashMap())
                }
                responseCode == ResponseCodes.BODY_SIZE_EXCEEDED.code -> {
                    Log.error("413: Max body size exceeded -> Requested URL list was too long.", FlowName.PHISHING)
                    callback(HashMap())
                }
                responseCode == ResponseCodes.INTERNAL_SERVER_ERROR.code -> {
                    Log.error("500: Internal server error -> Retry with different server", FlowName.PHISHING)
                    retry = false
                }
                else -> {
                    Log.error("Unkown response code -> Aborting request.", FlowName.PHISHING)
                    callback(HashMap())
                }
            }
        }
        return retry
    }

    /**
     * Builds the map from the response body; a null body gives an empty map.
     */
    private fun generateVerdictsMap(
        urls: ArrayList<String>,
        response: de.melteza.antiphishing.data.response.Response?
    ): HashMap<String, UrlVerdicts> = HashMap<String, UrlVerdicts>().apply {
        if (response != null) {
            val requestedUrls = response.requestedUrls
            requestedUrls.forEach {
                this[getUrlForResponseField(urls, requestedUrls, it)] = getUrlVerdicts(it)
            }
        }
    }

    /**
     * Pairs a result with the requested URL at the same index, so the server's list is taken to
     * follow the order of urls.
     */
    private fun getUrlForResponseField(
        urls: ArrayList<String>,
        requestedUrls: List<UrlResult>,
        it: UrlResult
    ) = urls[requestedUrls.indexOf(it)]

    private fun getUrlVerdicts(it: UrlResult) =
        UrlVerdicts().apply {
            // Each recognized verdict string sets its flag. Unknown strings are ignored, and a
            // null list leaves the flags as UrlVerdicts sets them.
            it.verdicts?.forEach { verdictFromResponse ->
                when {
                    verdictFromResponse == Verdicts.PHISHING.toString() -> isPhishing = true
                    verdictFromResponse == Verdicts.CHILDSAFE.toString() -> isChildsafe = true
                    verdictFromResponse == Verdicts.MALWARE.toString() -> isMalware = true
                    verdictFromResponse == Verdicts.SCAM.toString() -> isScam = true
                    verdictFromResponse == Verdicts.PUP.toString() -> isPup = true
                }
            }
        }
}
