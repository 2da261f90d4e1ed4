/*
 * Supplies fixed settings for the TASK_ICON notification through BaseNotification's members. It
 * uses the app name as title and ticker, the persistent text as content and no actions or style.
 * Unlike the other notification types here, it is ongoing, does not clear when tapped and reports
 * itself as a summary.
 */
package de.melteza.mobilesecurity.notification.notifications

import android.app.PendingIntent
import android.content.Context

import androidx.core.app.NotificationCompat

import de.melteza.mobilesecurity.notification.Notifications
import de.melteza.mobilesecurity2.R

class TaskIconNotification @JvmOverloads constructor(context: Context) :
    BaseNotification(context) {
    override val notificationType: Notifications
        get() = Notifications.TASK_ICON

    override val intent: PendingIntent get() {
        return getDefaultIntent(context)
    }

    override fun getContentText(): String {
        return context.getString(R.string.notification_persistent_text)
    }

    override val actions: List<NotificationCompat.Action> get() {
        return emptyList()
    }

    override val contentTitleId: Int
        get() = R.string._app_name
    override val smallIconId: Int
        get() = R.drawable.ic_notification_gdata
    override val style: NotificationCompat.Style?
        get() = null
    override val tickerId: Int
        get() = R.string._app_name
    /**
     * Ongoing together with isAutoCancel false means neither a swipe nor a tap removes it.
     */
    override val isOngoing: Boolean
        get() = true
    override val isAutoCancel: Boolean
        get() = false
    /**
     * This is the only notification type here whose isSummary is true.
     */
    override val isSummary: Boolean
        get() = true
    override val isTaskIconSummary: Boolean
        get() = false
}
