/*
 * Supplies fixed settings for the SCAN_CANCELED notification through BaseNotification's
 * overridable members. It uses the scan title, the error icon and the canceled text as both
 * content and ticker. There are no actions or style; it is not ongoing and clears when tapped.
 */
package de.melteza.mobilesecurity.notification.notifications

import android.app.PendingIntent
import android.content.Context

import androidx.core.app.NotificationCompat
import androidx.navigation.NavDeepLinkBuilder

import de.melteza.mobilesecurity.notification.Notifications
import de.melteza.mobilesecurity2.R

class ScanCanceledNotification(
    context: Context,
    private val deepLinkBuilder: NavDeepLinkBuilder
) : BaseNotification(context) {
    override val notificationType: Notifications
        get() = Notifications.SCAN_CANCELED

    /**
     * The getter calls getDefaultIntent on each access rather than storing the result.
     */
    override val intent: PendingIntent get() {
        return getDefaultIntent(context)
    }

    /**
     * The string is resolved through the context on each call, so it follows the current locale.
     */
    override fun getContentText(): String {
        return context.getString(R.string.notification_scan_canceled)
    }

    override val actions: List<NotificationCompat.Action> get() {
        return emptyList()
    }

    override val contentTitleId: Int
        get() = R.string.notification_title_scan
    override val smallIconId: Int
        get() = R.drawable.ic_notification_scan_error
    override val style: NotificationCompat.Style?
        get() = null
    override val tickerId: Int
        get() = R.string.notification_scan_canceled
    override val isOngoing: Boolean
        get() = false
    override val isAutoCancel: Boolean
        get() = true
    override val isSummary: Boolean
        get() = false
    /**
     * Flagged as a task-icon summary while isSummary stays false.
     */
    override val isTaskIconSummary: Boolean
        get() = true
}
