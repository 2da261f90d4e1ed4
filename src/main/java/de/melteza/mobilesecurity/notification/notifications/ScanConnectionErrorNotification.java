package de.melteza.mobilesecurity.notification.notifications;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import de.melteza.mobilesecurity2.R;

/**
 * Reports a connection failure during a scan. It is removed when tapped and grouped under the task
 * icon summary.
 */
public class ScanConnectionErrorNotification extends BaseNotification {

    ScanConnectionErrorNotification() {
        // Package Local
    }

    @Override
    public String getContentText(Context context) {
        return context.getString(R.string.scanlog_error_connection_notification);
    }

    @Override
    public NotificationCompat.Style getStyle(Context context) {
        // Big text is set without text, so the expanded view falls back to the content text shown
        // collapsed.
        return new NotificationCompat.BigTextStyle();
    }

    @Override
    public int getContentTitleId() {
        return R.string.notification_title_scan;
    }

    @Override
    public int getSmallIconId() {
        return R.drawable.ic_notification_scan_error;
    }

    @Override
    public int getTickerId() {
        return R.string.scanlog_error_connection_notification;
    }

    @Override
    public boolean isAutoCancel() {
        return true;
    }

    @Override
    public boolean isOnGoing() {
        return false;
    }

    @Override
    public boolean isSummaryNotification() {
        return false;
    }

    /**
     * True places this error in the task icon's summary.
     */
    @Override
    public boolean isTaskIconSummary() {
        return true;
    }
}
