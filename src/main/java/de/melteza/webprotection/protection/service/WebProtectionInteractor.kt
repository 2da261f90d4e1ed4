/*
 * Takes accessibility events from registered accounts, extracts their URLs on the IO dispatcher,
 * and sends those not on the temporary whitelist to UrlRepository for verdicts. Each verdict is
 * handled on the main dispatcher, and phishing results reach the Callback with the source app's
 * package name. The shared eventUrls list, guarded by its own monitor, suppresses repeated checks
 * until a verdict arrives and clears it.
 */
package de.melteza.webprotection.protection.service

import android.view.accessibility.AccessibilityEvent
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.webprotection.protection.urlcloud.UrlRepository
import de.melteza.webprotection.protection.urlcloud.UrlVerdicts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Eliminates duplicate url check requests from repeated calls of the function
 * onAccessibilityEvent
 */
class WebProtectionInteractor(
    private val urlExtractor: AccessibilityUrlExtractor,
    private val urlRepository: UrlRepository,
    private val temporaryWhitelist: TemporaryWhitelist,
    private val callback: Callback,
    private val securePreferences: SecurePreferences,
) {

    /**
     * URLs already submitted since the last verdict; every access is synchronized because each
     * event launches its own IO coroutine.
     */
    private val eventUrls = mutableListOf<String>()

    interface Callback {
        fun onPhishingPageFound(
            url: String,
            sourceAppPackageName: String
        )
    }

    fun onAccessibilityEvent(event: AccessibilityEvent) {
        // Events are dropped unless the account state is REGISTERED.
        if(securePreferences.accountState != AccountState.REGISTERED) return
        CoroutineScope(Dispatchers.IO).launch {
            val urls = urlExtractor.getUrls(event)
            // Passes only if at least one URL is new, and then records all of them; an empty set
            // never passes, since containsAll of an empty set is true.
            if (synchronized(eventUrls) { !eventUrls.containsAll(urls) && eventUrls.addAll(urls) }) {
                if (urls.isNotEmpty()) {
                    val filteredUrls = getFilteredUrls(urls)
                    if (filteredUrls.isEmpty()) return@launch
                    val sourcePackageName = event.packageName
                    if (sourcePackageName == null) {
                        Log.error(Flow.WEB_PROTECTION, javaClass, "Event packageName is null")
                        return@launch
                    }
                    // The whole extracted set, including URLs already whitelisted, goes to the
                    // whitelist before the check starts.
                    temporaryWhitelist.set(urls)
                    urlRepository.checkUrls(ArrayList(filteredUrls)) { map ->
                        for (entry in map.entries) {
                            CoroutineScope(Dispatchers.Main).launch {
                                handleUrlResult(entry, sourcePackageName.toString())
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getFilteredUrls(urls: Set<String>): Set<String> {
        val filteredUrls = HashSet<String>()
        for (url in urls) {
            if (!temporaryWhitelist.isWhitelisted(url))
                filteredUrls.add(url)
        }
        return filteredUrls
    }

    private fun handleUrlResult(
        entry: Map.Entry<String, UrlVerdicts>,
        sourceAppPackageName: String
    ) {
        if (entry.value.isPhishing) {
            callback.onPhishingPageFound(
                entry.key,
                sourceAppPackageName
            )
        }
        // Clearing after every result lets the same URLs be checked again on a later event.
        synchronized(eventUrls) { eventUrls.clear() }
    }
}
