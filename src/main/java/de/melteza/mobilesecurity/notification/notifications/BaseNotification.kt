/*
 * Defines everything a notification type must supply for NotificationHandler to build it: texts,
 * icon, flags, style, actions and the tap intent. Both the id and the channel are read from one
 * Notifications entry, so a subclass picks its identity through a single property. Two helpers
 * give subclasses a default tap target that opens the app's root screen, with the activity chosen
 * by flavor.
 */
package de.melteza.mobilesecurity.notification.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import de.melteza.mobilesecurity.dashboard.view.CustomRootActivity
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.navigation.RootActivity
import de.melteza.mobilesecurity.notification.Notifications

abstract class BaseNotification(protected val context: Context) {

    abstract val intent: PendingIntent

    abstract fun getContentText(): String

    abstract val contentTitleId: Int

    abstract val actions: List<NotificationCompat.Action>

    abstract val smallIconId: Int

    abstract val tickerId: Int

    abstract val isAutoCancel: Boolean

    abstract val isOngoing: Boolean

    abstract val isSummary: Boolean

    abstract val isTaskIconSummary: Boolean

    abstract val style: NotificationCompat.Style?

    protected abstract val notificationType: Notifications

    /**
     * Every notification of the same type shares this id, so a later one replaces an earlier one
     * when posted.
     */
    val id: Int
        get() = notificationType.id

    val channel: String
        get() = notificationType.channel

    protected fun getDefaultIntent(context: Context, extras: Bundle? = null): PendingIntent {
        // Example: a business flavor opens CustomRootActivity, any other flavor opens
        // RootActivity.
        val intent = if (FlavorDecider.isBusiness("download")) Intent(
            context.applicationContext,
            CustomRootActivity::class.java
        ) else Intent(context.applicationContext, RootActivity::class.java)
        // NEW_TASK lets the activity start from outside an existing task, and CLEAR_TASK drops the
        // current back stack so the root screen opens fresh.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.action = Intent.ACTION_MAIN
        extras?.let {
            intent.putExtras(it)
        }
        // Every default intent uses request code 0, so equal intents share one PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces its extras with the latest ones.
        return PendingIntent.getActivity(
            context.applicationContext, 0, intent, getPendingIntentFlag()
        )
    }

    protected fun getPendingIntentFlag(): Int {
        // From Android S a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there; older versions get only FLAG_UPDATE_CURRENT.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        }
    }
}
