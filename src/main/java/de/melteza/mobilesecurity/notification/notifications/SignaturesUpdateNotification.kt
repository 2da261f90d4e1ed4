/*
 * Supplies fixed settings for the SIGNATURES_UPDATED notification through BaseNotification's
 * members. It uses the signatures-update title, the download icon and the success message as both
 * content and ticker. There are no actions or style; it is not ongoing, clears when tapped and is
 * neither a summary nor a task-icon summary.
 */
package de.melteza.mobilesecurity.notification.notifications

import android.app.PendingIntent
import android.content.Context

import androidx.core.app.NotificationCompat

import de.melteza.mobilesecurity.notification.Notifications
import de.melteza.mobilesecurity2.R

class SignaturesUpdateNotification @JvmOverloads constructor(context: Context) :
    BaseNotification(context) {
    override val notificationType: Notifications
        get() = Notifications.SIGNATURES_UPDATED

    /**
     * The getter calls getDefaultIntent on each access rather than storing the result.
     */
    override val intent: PendingIntent get() {
        return getDefaultIntent(context)
    }

    /**
     * The message is resolved through the context on each call.
     */
    override fun getContentText(): String {
        return context.getString(R.string.signatures_update_message_succeed)
    }

    override val actions: List<NotificationCompat.Action> get() {
        return emptyList()
    }

    override val contentTitleId: Int
        get() = R.string.notification_title_signatures_update
    override val smallIconId: Int
        get() = R.drawable.ic_notification_download
    override val style: NotificationCompat.Style?
        get() = null
    override val tickerId: Int
        get() = R.string.signatures_update_message_succeed
    override val isOngoing: Boolean
        get() = false
    override val isAutoCancel: Boolean
        get() = true
    override val isSummary: Boolean
        get() = false
    override val isTaskIconSummary: Boolean
        get() = false
}
