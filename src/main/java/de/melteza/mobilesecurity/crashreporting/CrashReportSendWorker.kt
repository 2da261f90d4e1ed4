/*
 * A background job reads one serialized Sentry event from CorePreferences, deserializes it with
 * SentryInteractor, captures it, and then empties the stored string. initCrashReportSendWorker
 * enqueues this job as one-time WorkManager work that needs a connected network.
 */
package de.melteza.mobilesecurity.crashreporting

import android.content.Context

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import de.melteza.mobilesecurity.base.CorePreferences

import io.sentry.Sentry

/**
 * Sends the crash report that [SentryInteractor.startCaptureEventWorker] stored in the
 * preferences once a network is connected, then clears it.
 */
class CrashReportSendWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val corePreferences = CorePreferences(applicationContext)
        val eventString = corePreferences.getSentryEventString()
        // When nothing is stored, the job reports success, so WorkManager does not run it again.
        if (eventString.isNullOrEmpty()) return Result.success()
        SentryInteractor().getDeserializedSentryEvent(eventString)?.let { Sentry.captureEvent(it) }
        // The string is cleared even when deserialization yields null, so a later run stops at the
        // empty check.
        corePreferences.setSentryEventString("")
        return Result.success()
    }

    companion object {
        @JvmStatic
        fun initCrashReportSendWorker(context: Context) {
            val request = OneTimeWorkRequest.Builder(CrashReportSendWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context).enqueue(request)
        }
    }
}
