/*
 * Supplies fixed settings for the SCAN_PERMISSION_NOT_GRANTED notification through
 * BaseNotification's members. It uses the scan title, the error icon and the permissions-required
 * text as both content and ticker. There are no actions or style; it is not ongoing, clears when
 * tapped and is flagged as a task-icon summary.
 */
package de.melteza.mobilesecurity.notification.notifications

import android.app.PendingIntent
import android.content.Context

import androidx.core.app.NotificationCompat

import de.melteza.mobilesecurity.notification.Notifications
import de.melteza.mobilesecurity2.R

class ScanPermissionsNotGrantedNotification(context: Context) :
    BaseNotification(context) {
    override val notificationType: Notifications
        get() = Notifications.SCAN_PERMISSION_NOT_GRANTED

    /**
     * The getter calls getDefaultIntent on each access.
     */
    override val intent: PendingIntent get() {
        return getDefaultIntent(context)
    }

    override fun getContentText(): String {
        return context.getString(R.string.notification_scan_permissions_required)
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
        get() = R.string.notification_scan_permissions_required
    override val isOngoing: Boolean
        get() = false
    override val isAutoCancel: Boolean
        get() = true
    override val isSummary: Boolean
        get() = false
    /**
     * This flag is set while isSummary stays false, matching the canceled-scan notification.
     */
    override val isTaskIconSummary: Boolean
        get() = true
}
