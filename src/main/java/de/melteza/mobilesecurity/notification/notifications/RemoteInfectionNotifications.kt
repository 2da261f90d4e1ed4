/*
 * Posts and withdraws one notification per detected infection, all under the id
 * Notifications.DEVICE_INFECTED.id and told apart by tag: the package name for an app infection,
 * the file path for a file infection. updateInfectionNotifications first cancels this app's tagged
 * notifications whose tag is no longer in the current list, then posts a notification for each app
 * or file infection; posting again with the same tag and id replaces the earlier one. Each
 * notification opens the dashboard or scan result when tapped and offers an uninstall or delete
 * action. Posting an app notification also removes the untagged notification that shares the
 * infection id.
 */
package de.melteza.mobilesecurity.notification.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.navigation.NavDeepLinkBuilder

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.business.FileInfectionDialogActivity
import de.melteza.mobilesecurity.dashboard.view.CustomRootActivity
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.notification.Channel
import de.melteza.mobilesecurity.notification.Notifications
import de.melteza.mobilesecurity.scan.results.infection.AppInfection
import de.melteza.mobilesecurity.scan.results.infection.FileInfection
import de.melteza.mobilesecurity.scan.results.infection.Infection
import de.melteza.mobilesecurity2.R

class RemoteInfectionNotifications(private val context: Context) {
    /**
     * The system service is looked up again on every access rather than cached.
     */
    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Callers choose the text and channel; calling again for the same package replaces that
     * package's notification instead of adding another.
     */
    fun showAppInfectionNotification(
        packageName: String,
        notificationContent: String,
        notificationChannel: Channel
    ) {
        val pendingIntent = getPendingIntentForBusinessDashboard()

        val uninstallIntent = Intent(Intent.ACTION_DELETE)
        // For example, package "com.example.app" becomes the URI "package:com.example.app", which
        // ACTION_DELETE turns into a system uninstall request for that package.
        uninstallIntent.data = Uri.parse("package:$packageName")
        // The request code is the package name's hash, so each package gets its own PendingIntent;
        // FLAG_IMMUTABLE keeps the uninstall target from being changed by whoever fires it.
        val uninstallIntentPendingIntent = PendingIntent.getActivity(
            context, packageName.hashCode(), uninstallIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val uninstallAction = NotificationCompat.Action.Builder(
            0,
            context.getString(R.string.notification_app_infection_uninstall_action),
            uninstallIntentPendingIntent
        )

        // With setOngoing(true) the user cannot swipe the notification away, so it stays until it
        // is cancelled by its tag.
        val builder = NotificationCompat.Builder(context, notificationChannel.key)
            .setSmallIcon(R.drawable.ic_notification_scan_infected)
            .setContentTitle(context.getString(R.string.notification_app_infection_title))
            .setContentText(notificationContent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationContent))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(pendingIntent)
            .addAction(uninstallAction.build())
            .setOngoing(true)

        Log.verbose(
            Flow.MDM,
            RemoteInfectionNotifications::class.java,
            "Adding app infection notification with tag '$packageName'"
        )
        // The tag plus the shared id identifies the notification, so cancel(tag, id) later removes
        // exactly this entry.
        notificationManager.notify(packageName, Notifications.DEVICE_INFECTED.id, builder.build())

        // A cancel without a tag matches only the notification posted with a null tag under this
        // id, so the tagged infection notifications remain.
        cancelDefaultInfectionNotification()
    }

    /**
     * Stale entries are cancelled before new ones are posted. With an empty list, every tagged
     * notification of this app gets a cancel under the infection id and nothing is posted.
     */
    fun updateInfectionNotifications(infectionList: List<Infection>) {
        cancelRemovedInfectionNotifications(getTagsFromInfections(infectionList))
        showNewInfectionNotifications(infectionList)
    }

    /**
     * Infection subtypes other than AppInfection and FileInfection are skipped without a
     * notification.
     */
    private fun showNewInfectionNotifications(infectionList: List<Infection>) {
        for (infection in infectionList) {
            if (infection is AppInfection) {
                val packageName = infection.getPackageName(context)
                val content = context.getString(
                    R.string.notification_app_infection_content,
                    infection.getName(context)
                )
                showAppInfectionNotification(
                    packageName,
                    content,
                    Channel.SCAN_RESULT
                )
            } else if (infection is FileInfection) {
                showFileInfectionNotification(infection)
            }
        }
    }

    private fun cancelRemovedInfectionNotifications(tags: List<String>) {
        // only cancel this app's notifications
        val activeNotifications = notificationManager.activeNotifications
        for (statusBarNotification in activeNotifications) {
            // Entries are skipped unless their package equals this app's package name literal.
            if (statusBarNotification.packageName != "de.melteza.mobilesecurity2") continue
            // Untagged entries, such as the default infection notification, are never cancelled
            // here. Example: active tags "a.b" and "/sdcard/x.apk" with list tags ["a.b"] cancel
            // only "/sdcard/x.apk".
            if (!tags.contains(statusBarNotification.tag) && statusBarNotification.tag != null) {
                // The tag property is read again here, so let repeats the null check before
                // cancelling.
                statusBarNotification.tag?.let { it1 -> cancelInfectionNotification(it1) }
            }
        }
    }

    /**
     * Tags use the same scheme as notify: the package name for apps and the path for files. An
     * unsupported subtype throws ClassCastException, which is logged; that item adds no tag, and
     * the loop goes on with the rest.
     */
    private fun getTagsFromInfections(infectionList: List<Infection>): List<String> {
        val tags: MutableList<String> = ArrayList()
        for (item in infectionList) {
            try {
                val tag = when (item) {
                    is AppInfection -> item.getPackageName(context)
                    is FileInfection -> item.path
                    else -> throw ClassCastException("Unsupported infection class")
                }
                tags.add(tag)
            } catch (e: ClassCastException) {
                Log.error(
                    Flow.MDM,
                    RemoteInfectionNotifications::class.java,
                    "Error reading infection tags",
                    e
                )
            }
        }
        return tags
    }

    /**
     * Unlike the app variant, this always uses the SCAN_RESULT channel and does not cancel the
     * untagged default notification.
     */
    private fun showFileInfectionNotification(infection: FileInfection) {
        val pendingIntent = getPendingIntentForBusinessDashboard()

        val deleteIntent: Intent = FileInfectionDialogActivity.getStartIntent(context, infection)
        // PendingIntent matching ignores extras, so the path hash is used as the request code to
        // keep each file's delete intent separate.
        val deleteIntentPendingIntent = PendingIntent.getActivity(
            context, infection.path.hashCode(), deleteIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val deleteAction = NotificationCompat.Action.Builder(
            0, context.getString(R.string._delete), deleteIntentPendingIntent
        )

        val content = context.getString(
            R.string.notification_file_infection_content,
            infection.getName(context)
        )

        val builder = NotificationCompat.Builder(context, Channel.SCAN_RESULT.key)
            .setSmallIcon(R.drawable.ic_notification_scan_infected)
            .setContentTitle(context.getString(R.string.notification_file_infection_title))
            .setContentText(content)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(pendingIntent)
            .addAction(deleteAction.build())
            .setOngoing(true)

        Log.verbose(
            Flow.MDM,
            RemoteInfectionNotifications::class.java,
            "Adding file infection notification with tag '${infection.path}'"
        )
        notificationManager.notify(infection.path, Notifications.DEVICE_INFECTED.id, builder.build())
    }

    /**
     * Removes only the notification with this tag and the infection id; other ids with the same
     * tag are untouched.
     */
    fun cancelInfectionNotification(tag: String) {
        Log.verbose(
            Flow.MDM,
            RemoteInfectionNotifications::class.java,
            "Removing infection notification with tag '$tag'"
        )
        notificationManager.cancel(tag, Notifications.DEVICE_INFECTED.id)
    }

    private fun cancelDefaultInfectionNotification() {
        Log.verbose(
            Flow.MDM,
            RemoteInfectionNotifications::class.java,
            "Removing default scan infected notification."
        )
        notificationManager.cancel(Notifications.DEVICE_INFECTED.id)
    }

    private fun getPendingIntentForBusinessDashboard(): PendingIntent {
        // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent. From Android 12 (S) a
        // mutability flag must be given, so FLAG_IMMUTABLE is added there.
        var flags = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = flags or PendingIntent.FLAG_IMMUTABLE
        }
        // These flags apply only to the business branch. The other branch deep-links to the scan
        // result fragment in nav_graph.
        return if (FlavorDecider.isBusiness("download")) {
            val intent = Intent(context, CustomRootActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity starts from a notification,
            // outside any task. Request code 0 with the same intent makes every notification share
            // one PendingIntent.
            PendingIntent.getActivity(context, 0, intent, flags)
        } else {
            NavDeepLinkBuilder(context)
                .setGraph(R.navigation.nav_graph)
                .setDestination(R.id.fragment_scan_result)
                .createPendingIntent()
        }
    }
}
