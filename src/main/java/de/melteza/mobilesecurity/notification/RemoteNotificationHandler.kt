/*
 * Shows two notifications tied to remote handling: a file that was deleted and an infected app.
 * Both pick business or regular wording through FlavorDecider.isBusiness("download") and insert
 * the file path or app name into the chosen string. The file notice is built and posted directly
 * here. The app notice's text is handed to RemoteInfectionNotifications together with the device
 * status channel.
 */
package de.melteza.mobilesecurity.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.notification.notifications.RemoteInfectionNotifications
import de.melteza.mobilesecurity2.R

@SuppressLint("MissingPermission")
class RemoteNotificationHandler(private val context: Context) {


    /**
     * Built with NotificationCompat directly rather than through a BaseNotification, and
     * auto-cancelled when tapped.
     */
    fun showFileDeletedNotification(filePath: String) {
        val notification = NotificationCompat.Builder(context, Notifications.MDM_SERVER_ERROR.channel)
            .setSmallIcon(R.drawable.ic_notification_scan_infected)
            .setContentTitle(
                context.getString(
                    R.string.notification_mdm_file_deleted
                )
            )
            .setContentText(
                if (FlavorDecider.isBusiness("download")) context.getString(
                    R.string.notification_mdm_file_deleted_description_business,
                    filePath
                ) else context.getString(
                    R.string.notification_mdm_file_deleted_description, filePath

                )
            )
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle())
            .build()

        // Posted under the MDM_FILE_DELETED id, so a later deletion notice replaces the earlier
        // one.
        NotificationManagerCompat.from(context)
            .notify(Notifications.MDM_FILE_DELETED.id, notification)

    }

    fun showDeleteAppInfectionNotification(packageName: String, appName: String) {
        // Both string resources take the app name as their only format argument.
        val description = if (FlavorDecider.isBusiness("download")) {
            context.getString(
                R.string.notification_app_infection_content_remote_business, appName
            )
        } else {
            context.getString(R.string.notification_app_infection_content_remote, appName)
        }

        // Posting and package handling are left to RemoteInfectionNotifications; this method only
        // supplies the text and channel.
        RemoteInfectionNotifications(context).showAppInfectionNotification(
            packageName,
            description,
            Channel.DEVICE_STATUS
        )
    }

}
