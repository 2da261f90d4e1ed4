/*
 * Builds lock screen notifications on a single channel whose ID and visible name both come from
 * the lockscreen_channel_name string resource. getNotification gets a builder from
 * getNotificationBuilder. On Android O and later, that builder first makes sure the channel exists
 * through prepareChannel. getNotification then fills in the channel, title, icon and text. The
 * NotificationManagerCompat field is used only to look up and create the channel, and the
 * Notification is returned without being posted.
 */
package de.melteza.lockscreen.notification

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import de.melteza.appcontrol.R

@StabilityInferred(parameters = 0)
class ProtectionNotification(context: Context) {
    private val notificationManager = NotificationManagerCompat.from(context)


    fun getNotification(
        context: Context,
        title: String,
        message: String,
        smallIcon: Int,
    ): Notification {
        val notificationBuilder = getNotificationBuilder(context)

        notificationBuilder
            .setChannelId(context.getString(R.string.lockscreen_channel_name))
            .setContentTitle(title)
            .setSmallIcon(smallIcon)
            .setContentText(message)

        // Messages longer than 35 characters get BigTextStyle so the full text can be expanded: a
        // 36-character message gets it, a 35-character one stays plain content text.
        if (message.length > 35) {
            notificationBuilder
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
        }

        return notificationBuilder.build()
    }

    private fun getNotificationBuilder(context: Context): NotificationCompat.Builder {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channelId = context.getString(R.string.lockscreen_channel_name)
            prepareChannel(channelId)
        }

        return NotificationCompat.Builder(
            context,
            context.getString(R.string.lockscreen_channel_name),
        )
    }

    @TargetApi(android.os.Build.VERSION_CODES.O)
    private fun prepareChannel(channelId: String) {
        val channel = notificationManager.getNotificationChannel(channelId)

        // A channel is created only when the lookup returns null, so an existing channel keeps
        // whatever settings it already has.
        if (channel == null) {
            val notificationChannel = NotificationChannel(
                channelId,
                channelId,
                NotificationManager.IMPORTANCE_DEFAULT,
            )

            notificationManager.createNotificationChannel(notificationChannel)
        }
    }
}
