/*
 * Posts and cancels the app's notifications through NotificationManagerCompat. newInstance wires
 * up the compat manager and a NotificationChannels helper built on the platform manager. On each
 * call, show has the channels created, copies a BaseNotification's texts, icon, flags, style and
 * actions into a NotificationCompat builder, and posts the result. The post uses the id taken from
 * the notification's Notifications type. Showing the same type again therefore replaces the
 * earlier notification, and cancel or cancelById remove it by that id.
 */
package de.melteza.mobilesecurity.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import de.melteza.mobile.buildconfig.DefaultBuildVersionAccessor
import de.melteza.mobilesecurity.notification.notifications.BaseNotification

class NotificationHandler constructor(
    private val notificationManager: NotificationManagerCompat,
    private val notificationChannels: NotificationChannels
) {

    companion object {
        fun newInstance(context: Context): NotificationHandler {
            // The platform manager comes from the application context and only feeds the channel
            // helper; the compat manager is made from the context passed in.
            val notificationManager =
                context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannels = NotificationChannels(notificationManager)
            return NotificationHandler(NotificationManagerCompat.from(context), notificationChannels)
        }
    }

    @SuppressLint("MissingPermission")
    fun show(context: Context, notificationToShow: BaseNotification): Notification {
        // Channels are created before every post, because from Android O a notification needs an
        // existing channel to be shown.
        notificationChannels.create(context, DefaultBuildVersionAccessor())

        // The id comes from the notification's type; the built Notification is both posted and
        // returned to the caller.
        val (id, notification) = buildNotification(context, notificationToShow)
        notificationManager.notify(id, notification)
        return notification
    }

    fun cancel(notification: Notifications) {
        notificationManager.cancel(notification.id)
    }

    fun cancelById(id: Int) {
        notificationManager.cancel(id)
    }

    private fun buildNotification(
        context: Context,
        notification: BaseNotification
    ): Pair<Int, Notification> {
        val notificationBuilder = NotificationCompat.Builder(context, notification.channel)
        // Only notifications that pass isGroupNotification get a group key; all others stand
        // alone.
        if (isGroupNotification(notification)) {
            notificationBuilder.setGroup("GDATA")
        }

        notificationBuilder
            .setTicker(context.getString(notification.tickerId))
            .setContentTitle(context.getString(notification.contentTitleId))
            .setContentIntent(notification.intent)
            .setContentText(notification.getContentText())
            .setSmallIcon(notification.smallIconId)
            .setAutoCancel(notification.isAutoCancel)
            .setOngoing(notification.isOngoing)
            .setGroupSummary(notification.isSummary)
            .apply {
                // A null style leaves the builder's default layout in place.
                notification.style?.let { setStyle(it) }
            }
        // Actions are added in list order; an empty list adds no buttons.
        for (action in notification.actions) {
            notificationBuilder.addAction(action)
        }

        val baseNotification = notificationBuilder.build()

        return notification.id to baseNotification
    }

    // Task icon summaries are only grouped below Android O
    private fun isGroupNotification(notification: BaseNotification): Boolean {
        // Example: on API 25 a notification with isTaskIconSummary true and isSummary false is
        // grouped, while on API 26 the same one is not; a summary is grouped on every version.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && notification.isTaskIconSummary) || notification.isSummary
    }

}
