/*
 * Wraps a Matomo tracker that is built once in the constructor and is null in debug builds, which
 * turns every tracking call into a no-op. trackBasicInformation records a download tagged with the
 * premium state, while trackEvent records a category/action event only when the user opted in.
 * Both dispatch right after recording.
 */
package de.melteza.mobilesecurity.tracking

import android.content.Context
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import org.matomo.sdk.Matomo
import org.matomo.sdk.Tracker
import org.matomo.sdk.TrackerBuilder
import org.matomo.sdk.extra.DownloadTracker
import org.matomo.sdk.extra.TrackHelper

class MatomoTracker(private val context: Context, private val isDebug: Boolean, private val isOptIn: Boolean) {
    private var tracker: Tracker?

    init {
        Log.debug(Flow.LOGGING, MatomoTracker::class.java, "Initialized MatomoTracker.")
        tracker = if (isDebug) {
            Log.debug(Flow.CORE, MatomoTracker::class.java, "No MT tracker gets created")
            null
        } else {
            // Always uses the LIVE endpoint; its url and siteId configure the default tracker,
            // which is bound to the shared Matomo instance.
            val matomoConnection: MatomoConnection = MatomoConnection.LIVE
            TrackerBuilder.createDefault(matomoConnection.url, matomoConnection.siteId)
                .build(Matomo.getInstance(context))
        }
    }

    /**
     * Checks only the tracker and not isOptIn, so in non-debug builds it sends whatever the
     * consent.
     */
    fun trackBasicInformation() {
        Log.debug(Flow.LOGGING, MatomoTracker::class.java, "Tracked basic information. Debug on: $isDebug")
        if (tracker != null) {
            TrackHelper.track()
                .download()
                .version("29.2.0.")
                .identifier(object : DownloadTracker.Extra.Custom {
                    // Builds the download identifier from the account state read when tracking
                    // runs: "download/PAID" for an active premium and "download/FREE" otherwise.
                    override fun buildExtraIdentifier(): String {
                        return "download/" + if (SecurePreferences.getInstance(context)
                                .accountState.isPremiumActive
                        ) "PAID" else "FREE"
                    }

                    override fun isIntensiveWork(): Boolean {
                        return false
                    }
                }).with(tracker)
            // Sets the dispatch interval to 10 and then flushes the queue at once.
            tracker?.setDispatchInterval(10)
            tracker?.dispatch()
        }
    }

    /**
     * s becomes the event name and f its numeric value; either may be null.
     */
    fun trackEvent(setting: TrackableEvent, s: String?, f: Float?) {
        Log.debug(Flow.LOGGING, MatomoTracker::class.java, "Tracked event.")
        if (tracker != null && isOptIn) {
            TrackHelper.track()
                .event(setting.category, setting.action)
                .name(s)
                .value(f)
                .with(tracker)
            tracker?.dispatch()
        }
    }

    private enum class MatomoConnection(val url: String, val siteId: Int) {
        LIVE("https://mt.tracking.example/matomo.php", 2),
        STAGING("https://mt-test.tracking.example/matomo.php", 2)
    }

    enum class TrackableEvent(val category: String, val action: String) {
        SIGNATURE_WIFI_ONLY_SETTING(
            "Setting-Changed",
            "Signature-Wifi-Only-Setting"
        ),
        PURCHASE_PLAY_STORE_LICENSE_WITH_MULTI_DEVICE_ACCOUNT(
            "Purchase Dialog",
            "Renew with multi device license"
        )
    }
}
