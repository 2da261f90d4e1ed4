/*
 * Shows the scan's notices: a live progress notice posted straight to the system
 * NotificationManager under id 1, and result notices (canceled, infected, clean, missing
 * signatures) passed to NotificationHandler, most of them carrying the shared NavDeepLinkBuilder
 * for their link. Results of a remote scan go instead to RemoteInfectionNotifications, after which
 * the progress notice is cleared. Callers post progress repeatedly while scanning and finish with
 * one result call or cancelScanNotification.
 */
package de.melteza.mobilesecurity.scan

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.navigation.NavDeepLinkBuilder

import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.mobilesecurity.navigation.RootActivity
import de.melteza.mobilesecurity.notification.NotificationHandler
import de.melteza.mobilesecurity.notification.notifications.DeviceCleanNotification
import de.melteza.mobilesecurity.notification.notifications.DeviceInfectedNotification
import de.melteza.mobilesecurity.notification.notifications.RemoteInfectionNotifications
import de.melteza.mobilesecurity.notification.notifications.ScanCanceledNotification
import de.melteza.mobilesecurity.notification.notifications.ScanMissingSignaturesNotification
import de.melteza.mobilesecurity.scan.results.infection.Infection
import de.melteza.mobilesecurity2.R

class ScanNotifications(
    private val context: Context,
    private val notificationHandler: NotificationHandler,
    private val remoteInfectionNotifications: RemoteInfectionNotifications,
    private val deepLinkBuilder: NavDeepLinkBuilder
) {

    companion object {
        /**
         * Wires up the default collaborators; the constructor stays open so tests can pass their
         * own. The result notices link into RootActivity, the host of their graph (the launcher
         * hands on no deep link).
         */
        fun build(context: Context) = ScanNotifications(
            context,
            NotificationHandler.newInstance(context),
            RemoteInfectionNotifications(context),
            NavDeepLinkBuilder(context).setComponentName(RootActivity::class.java)
        )
    }

    /**
     * progress is a fraction scaled onto a maximum of 100, so 0.425 becomes 42 after truncation;
     * each call replaces the previous notice because the id is always 1.
     */
    fun showScanProgressNotification(scanType: ScanType, progress: Float, information: String) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(
            1,
            getNotificationBuilder(getNotificationTitleFromScanType(scanType))
                .setContentText(information)
                .setProgress(100, (progress * 100).toInt(), false).build()
        )
    }

    /**
     * On Android O and later the builder is bound to the "scan" channel, while older versions have
     * no channels. run returns the Builder because setOnlyAlertOnce, its last call, returns it, so
     * callers can keep chaining. Alerting only once keeps repeated progress updates silent.
     */
    private fun getNotificationBuilder(title: String) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Notification.Builder(context, "scan")
    } else {
        @Suppress("deprecation")
        Notification.Builder(context)
    }.run {
        setContentTitle(title)
        setSmallIcon(R.drawable.ic_notification_scan_ongoing)
        setAutoCancel(true)
        setOngoing(true)
        setOnlyAlertOnce(true)
    }

    /**
     * Id 1 is the same id the progress notice is posted under.
     */
    fun cancelScanNotification() {
        notificationHandler.cancelById(1)
    }

    fun showScanCanceledNotification() {
        notificationHandler.show(context, ScanCanceledNotification(context, deepLinkBuilder))
    }

    /**
     * A remote scan hands the full list to the remote notices and drops the progress notice; a
     * local scan shows a single infected notice that is not given the list.
     */
    fun showScanInfectedNotification(infectionList: List<Infection>, remote: Boolean) {
        if (remote) {
            remoteInfectionNotifications.updateInfectionNotifications(infectionList)
            cancelScanNotification()
        } else {
            notificationHandler.show(context, DeviceInfectedNotification(context, deepLinkBuilder))
        }
    }

    /**
     * For a remote scan the empty list tells the remote notices that no infections remain.
     */
    fun showScanCleanNotification(remote: Boolean) {
        if (remote) {
            remoteInfectionNotifications.updateInfectionNotifications(listOf())
            cancelScanNotification()
        } else {
            notificationHandler.show(context, DeviceCleanNotification(context, deepLinkBuilder))
        }
    }

    /**
     * Unlike the other result notices, this one is built without the deep link builder.
     */
    fun showNoSignatureNotification() {
        notificationHandler.show(context, ScanMissingSignaturesNotification(context))
    }

    /**
     * As an expression with no else branch, the when must cover every ScanType value, so a new
     * value will not compile until it gets a title here.
     */
    private fun getNotificationTitleFromScanType(type: ScanType) = when (type) {
        ScanType.APPLICATION_SCAN -> context.getString(R.string.infection_state_app_scan)
        ScanType.SYSTEM_SCAN -> context.getString(R.string.infection_state_system_scan)
        ScanType.SIDE_LOAD_SCAN -> context.getString(R.string.infection_state_side_load_scan)
        ScanType.ON_INSTALL_SCAN -> context.getString(R.string.infection_state_on_install_scan)
    }
}
