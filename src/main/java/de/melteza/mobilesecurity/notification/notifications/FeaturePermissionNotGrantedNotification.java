/*
 * Builds the notification telling the user a feature lacks a permission, reusing the
 * missing-permission channel's title and description as its own title, ticker and text. The
 * description gets the app name put in place of a placeholder, and the expanded style shows that
 * same text. Tapping opens the default intent and the notification clears itself; it is posted as
 * id 7 on the missing-permission channel.
 */
package de.melteza.mobilesecurity.notification.notifications;

import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import de.melteza.mobilesecurity.notification.Notifications;
import de.melteza.mobilesecurity2.R;

import java.util.Collections;
import java.util.List;

public class FeaturePermissionNotGrantedNotification extends BaseNotification {

    public FeaturePermissionNotGrantedNotification(Context context) {
        super(context);
    }

    /**
     * String.replace swaps every occurrence, so a description holding the placeholder twice gets
     * the name twice; without the placeholder the text is returned unchanged.
     */
    @Override
    public String getContentText() {
        Context context = getContext();
        String placeholder = context.getString(R.string._app_name_placeholder);
        String appName = context.getString(R.string._app_name);

        return context.getString(R.string.notification_channel_missing_permission_description)
                .replace(placeholder, appName);
    }

    /**
     * Calls getContentText again, so the expanded text matches the collapsed text with the name
     * already filled in.
     */
    @Override
    public NotificationCompat.Style getStyle() {
        return new NotificationCompat.BigTextStyle()
                .bigText((getContentText()));
    }

    @Override
    public int getContentTitleId() {
        return R.string.notification_channel_missing_permission_title;
    }

    @Override
    public int getSmallIconId() {
        return R.drawable.ic_notification_gdata;
    }

    @Override
    public int getTickerId() {
        return R.string.notification_channel_missing_permission_title;
    }

    @Override
    public boolean isAutoCancel() {
        return true;
    }

    @Override
    public boolean isOngoing() {
        return false;
    }

    @Override
    public boolean isSummary() {
        return false;
    }

    /**
     * Unlike the scan error notifications, this one is not counted as a task icon summary.
     */
    @Override
    public boolean isTaskIconSummary() {
        return false;
    }

    @Override
    public PendingIntent getIntent() {
        return getDefaultIntent(getContext(), null);
    }

    @Override
    protected Notifications getNotificationType() {
        return Notifications.FEATURE_PERMISSION_NOT_GRANTED;
    }

    @Override
    public List<NotificationCompat.Action> getActions() {
        return Collections.emptyList();
    }
}
