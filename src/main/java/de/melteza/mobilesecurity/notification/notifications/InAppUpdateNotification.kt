/*
 * Describes the notice that an in-app update is available. Tapping it opens the app's root screen
 * through getDefaultIntent without extras. The same text is also given to a BigTextStyle so it can
 * expand past one line. The notice is neither auto-cancelled nor ongoing, so it stays after a tap
 * but can be swiped away, and it is never grouped.
 */
package de.melteza.mobilesecurity.notification.notifications

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import de.melteza.mobilesecurity.notification.Notifications
import de.melteza.mobilesecurity2.R

class InAppUpdateNotification(context: Context) : BaseNotification(context) {

    override val intent: PendingIntent
        get() = getDefaultIntent(context)

    override val notificationType: Notifications
        get() = Notifications.APP_UPDATE_AVAILABLE

    override val contentTitleId: Int
        get() = R.string.in_app_update_title

    override fun getContentText(): String {
        return context.getString(R.string.notification_in_app_update_description)
    }

    override val style: NotificationCompat.Style?
        get() = NotificationCompat.BigTextStyle().bigText(getContentText())

    override val actions: List<NotificationCompat.Action>
        get() = listOf()

    override val smallIconId: Int
        get() = R.drawable.ic_notification_download

    override val tickerId: Int
        get() = R.string.notification_in_app_update_description

    override val isAutoCancel: Boolean
        get() = false

    override val isOngoing: Boolean
        get() = false


    override val isSummary: Boolean
        get() = false

    override val isTaskIconSummary: Boolean
        get() = false
}
