/*
 * Shows update details supplied by the caller under a fixed title, opening the app's root screen
 * when tapped. The text comes from the constructor rather than a resource and is also set as
 * BigTextStyle text, so longer details can expand. The notice auto-cancels on tap, is not ongoing
 * and is never grouped.
 */
package de.melteza.mobilesecurity.notification.notifications

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import de.melteza.mobilesecurity.notification.Notifications
import de.melteza.mobilesecurity2.R

class QaSignaturesUpdateNotification(context: Context, private val updateDetails: String) : BaseNotification(context) {

    override val intent: PendingIntent
        get() = getDefaultIntent(context)

    override val notificationType: Notifications
        get() = Notifications.QA_SIGNATURES_UPDATE

    override val contentTitleId: Int
        get() = R.string.notification_title_qa_signatures_update

    override fun getContentText(): String {
        // Returned as given; an empty string produces a notice with no body text.
        return updateDetails
    }

    override val style: NotificationCompat.Style?
        get() = NotificationCompat.BigTextStyle().bigText(getContentText())

    override val actions: List<NotificationCompat.Action>
        get() = listOf()

    override val smallIconId: Int
        get() = R.drawable.ic_quality_assurance_notification

    override val tickerId: Int
        get() = R.string.notification_title_qa_signatures_update

    override val isAutoCancel: Boolean
        get() = true

    override val isOngoing: Boolean
        get() = false


    override val isSummary: Boolean
        get() = false

    override val isTaskIconSummary: Boolean
        get() = false
}
