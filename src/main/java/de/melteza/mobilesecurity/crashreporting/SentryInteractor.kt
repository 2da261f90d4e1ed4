/*
 * Sets up Sentry so that a captured event is held back at first. The beforeSend hook serializes
 * any event without the sendEvent marker to JSON, hands it to CrashReportActivity in a fresh task
 * and kills the process. A later call to startCaptureEventWorker adds the marker and an optional
 * message, stores the event's JSON in CorePreferences and starts CrashReportSendWorker. Any event
 * that already carries the marker passes beforeSend with its user removed, and Gson handles both
 * directions of the conversion.
 */
package de.melteza.mobilesecurity.crashreporting

import android.content.Context
import android.content.Intent
import android.os.Process
import com.google.gson.Gson
import de.melteza.mobilesecurity.base.CorePreferences
import io.sentry.SentryEvent
import io.sentry.android.core.SentryAndroid

class SentryInteractor {

    fun initSentry(applicationContext: Context) {
        SentryAndroid.init(applicationContext) {
            it.dsn = "https://PLACEHOLDER_SENTRY_KEY@sentry.example/4"
            it.isDebug = false
            it.isAnrReportInDebug = true
            it.setLogger(CrashReportingLogger())
            it.isEnableAutoSessionTracking = false
            it.environment = "download"

            // Returning null drops the event, so only an event whose sendEvent extra equals the
            // string "true" is sent.
            it.setBeforeSend { sentryEvent, _ ->
                return@setBeforeSend when {
                    "true" == sentryEvent.getExtra("sendEvent") -> {
                        sentryEvent.user = null
                        sentryEvent
                    }
                    else -> {
                        showCrashReportingDialog(applicationContext, sentryEvent)
                        return@setBeforeSend null
                    }
                }
            }
        }
    }

    private fun showCrashReportingDialog(applicationContext: Context, sentryEvent: SentryEvent) {
        val crIntent = Intent(applicationContext, CrashReportActivity::class.java)
        // NEW_TASK is needed to start an activity from an application context, and CLEAR_TASK
        // gives the report screen a fresh task before the process is killed.
        crIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        crIntent.putExtra("sentryEvent", getSentryEventString(sentryEvent))
        applicationContext.startActivity(crIntent)
        killCurrentProcess()
    }

    private fun killCurrentProcess() {
        Process.killProcess(Process.myPid())
    }

    /**
     * Gson returns null for null or empty input, so the result may be null.
     */
    fun getDeserializedSentryEvent(eventString: String?): SentryEvent? {
        return Gson().fromJson<SentryEvent>(eventString, SentryEvent::class.java)
    }

    private fun getSentryEventString(sentryEvent: SentryEvent): String {
        return Gson().toJson(sentryEvent)
    }

    fun startCaptureEventWorker(context: Context?, sentryEvent: SentryEvent?, message: String) {
        sentryEvent?.let { event ->
            message.takeIf { it != "" }?.also { event.setExtra("message", it) }
            event.setExtra("sendEvent", true.toString())
            // A null sentryEvent makes the whole call do nothing; a non-null event requires a
            // non-null context.
            CorePreferences(context!!).setSentryEventString(getSentryEventString(event))
            CrashReportSendWorker.initCrashReportSendWorker(context)
        }
    }

    companion object {

    }
}
