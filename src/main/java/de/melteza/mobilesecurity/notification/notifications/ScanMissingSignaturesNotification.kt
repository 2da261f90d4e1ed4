/*
 * Supplies fixed settings for the SIGNATURES_MISSING notification through BaseNotification's
 * members, with the scan title and the error icon. It carries one Download action that starts
 * NotificationActionService with a start-type extra. It is not ongoing and clears when tapped.
 */
package de.melteza.mobilesecurity.notification.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.NotificationCompat

import de.melteza.mobilesecurity.notification.NotificationActionService
import de.melteza.mobilesecurity.notification.Notifications
import de.melteza.mobilesecurity2.R

class ScanMissingSignaturesNotification(context: Context) : BaseNotification(context) {
    override val notificationType: Notifications
        get() = Notifications.SIGNATURES_MISSING

    override val intent: PendingIntent get() {
        return getDefaultIntent(context)
    }

    override fun getContentText(): String {
        return context.getString(R.string.scan_missing_signatures)
    }

    /**
     * The list is built anew on each access, so each read requests a PendingIntent again. The
     * action is given a null icon.
     */
    override val actions: List<NotificationCompat.Action> get() {
        return listOf(
            NotificationCompat.Action.Builder(
                null,
                context.getString(R.string._download),
                startWorkerIntent()
            ).build()
        )
    }

    private fun startWorkerIntent(): PendingIntent {
        val downloadIntent = Intent(context, NotificationActionService::class.java)
        val bundle = Bundle()
        // The extras hold the string pair START_TYPE_KEY = START_SIGNATURE_WORKER.
        bundle.putString("START_TYPE_KEY", "START_SIGNATURE_WORKER")
        downloadIntent.putExtras(bundle)
        // Request code 0 and matching that ignores extras mean any PendingIntent for this service
        // with code 0 is the same token. The flags from getPendingIntentFlag decide whether the
        // extras get refreshed.
        return PendingIntent.getService(context, 0, downloadIntent, getPendingIntentFlag())
    }

    override val contentTitleId: Int
        get() = R.string.notification_title_scan
    override val smallIconId: Int
        get() = R.drawable.ic_notification_scan_error
    override val style: NotificationCompat.Style?
        get() = null
    override val tickerId: Int
        get() = R.string.scan_missing_signatures
    override val isOngoing: Boolean
        get() = false
    override val isAutoCancel: Boolean
        get() = true
    override val isSummary: Boolean
        get() = false
    /**
     * Unlike the canceled and permission notifications, this one is not a task-icon summary.
     */
    override val isTaskIconSummary: Boolean
        get() = false
}
