/*
 * Describes the notice posted after a scan finds infection. It matches the clean-device notice
 * except for its text, infected icon and DEVICE_INFECTED type. Tapping it deep-links to the scan
 * result screen, and it auto-cancels on tap. As a task icon summary it is grouped only below
 * Android O.
 */
package de.melteza.mobilesecurity.notification.notifications

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.navigation.NavDeepLinkBuilder
import de.melteza.mobilesecurity.notification.Notifications
import de.melteza.mobilesecurity2.R

class DeviceInfectedNotification(context: Context, private val deepLinkBuilder: NavDeepLinkBuilder) : BaseNotification(context) {

    override val intent: PendingIntent
        get() = deepLinkBuilder.setGraph(R.navigation.nav_graph).setDestination(R.id.fragment_scan_result).createPendingIntent()

    override fun getContentText(): String {
        return context.getString(R.string.notification_device_infected)
    }

    override val contentTitleId: Int
        get() = R.string.notification_title_scan

    override val actions: List<NotificationCompat.Action>
        get() = emptyList()

    override val smallIconId: Int
        get() = R.drawable.ic_notification_scan_infected

    override val tickerId: Int
        get() = R.string.notification_device_infected

    override val isAutoCancel: Boolean
        get() = true

    override val isOngoing: Boolean
        get() = false

    override val isSummary: Boolean
        get() = false

    override val isTaskIconSummary: Boolean
        get() = true

    override val style: NotificationCompat.Style?
        get() = null

    override val notificationType: Notifications
        get() = Notifications.DEVICE_INFECTED


}
