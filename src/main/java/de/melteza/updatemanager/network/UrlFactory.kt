package de.melteza.updatemanager.network

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

/**
 * Factory class for urls.
 *
 *
 * This class is intended for internal use only.
 *
 */
class UrlFactory(private val serverSelector: ServerSelector,
                 private val locale: Locale,
                 private val isStagingCallback: IsStagingCallback) {

    interface UrlCallback {
        fun onSuccess(url: String)
    }

    /**
     * Queries the best update manager url available.
     *
     * @param onSuccess Callback for success.
     */
    fun queryUpdateManagerUrl(onSuccess: UrlCallback) {
        // Runs synchronously on the caller's thread and may block up to 5 seconds.
        onSuccess.onSuccess(updateManagerUrl)
    }

    val updateManagerUrl: String
        get() {
            // This hard-coded host is returned whenever the lookup fails, times out or yields
            // null.
            var url: String? = "https://n203-0-113-10.mirror-net.example/"
            if (isStagingCallback.isStaging) {
                // Staging skips DNS selection entirely.
                return serverSelector.getStagingUrl()
            } else {
                try {
                    // the lookup runs on a separate thread so that it can be abandoned after the timeout
                    val task = FutureTask<String?>(Callable {
                        try {
                            serverSelector.getRandomUrl(ServerRegion.forLocale(
                                    locale))
                        } catch (x: Exception) {
                            Log.error(Flow.UPDATE, UrlFactory::class.java, "Failed to get random update manager server url.", x)
                            null
                        }
                    })
                    // A new executor is created per call and never shut down; on timeout the task
                    // keeps running in the background.
                    Executors.newSingleThreadExecutor().submit(task)
                    // Waits at most 5000 ms; a TimeoutException is swallowed below, leaving url at
                    // the default.
                    url = task.get(TIMEOUT, DEFAULT_TIMEOUT_UNIT)
                } catch (e: Exception) {
                    // ignore here, the default previously set will be used in the return statement and thus is the fallback if something goes wrong
                }
            }
            // Covers a null result from the task, meaning an empty pool or a caught exception.
            return url ?: "https://n203-0-113-10.mirror-net.example/"
        }

    interface IsStagingCallback {
        val isStaging: Boolean
    }

    companion object {
        private val DEFAULT_TIMEOUT_UNIT = TimeUnit.MILLISECONDS
        private const val TIMEOUT: Long = 5000 // in milliseconds
    }
}
