/*
 * Runs a URL check through the given repository and turns the result fields into multi-line text
 * with the elapsed time, which it passes to the callback.
 */
package de.melteza.webprotection.debug

import de.melteza.webprotection.protection.urlcloud.UrlRepository

class WebProtectionDebugModeInteractor : WebProtectionDebugContract.Interactor {

    override fun sendPhishingCheck(
        callback: WebProtectionDebugContract.Interactor.Callback,
        urlRepository: UrlRepository,
        url: String
    ) {
        var localUri = url
        val start = System.currentTimeMillis()

        if(!localUri.startsWith("http")) {
            localUri = "https://$localUri"
        }

        // Unpacks the repository result, in order, into result, isChildSafe, isMalware, isScam and
        // isPup; the duration counts from just before the request.
        urlRepository.checkUrl(localUri) { (result, isChildSafe, isMalware, isScam, isPup) ->
            var phishingCheckResult = ""

            phishingCheckResult += """Duration: ${(System.currentTimeMillis() - start).toInt()} ms
            Phishing $result
            Child Safe: $isChildSafe
            Scam: $isScam
            Malware: $isMalware
            Pup: $isPup"""

            callback.onPhishingChecked(phishingCheckResult)
        }
    }
}
