package de.melteza.mobilesecurity.notification.notifications;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import de.melteza.mobilesecurity2.R;

/**
 * Reports a failed scan engine initialization. It is removed when tapped and grouped under the
 * task icon summary.
 */
public class ScanInitErrorNotification extends BaseNotification {

    ScanInitErrorNotification() {
        // Package Local
    }

    @Override
    public String getContentText(Context context) {
        return context.getString(R.string.scanlog_error_init);
    }

    @Override
    public int getContentTitleId() {
        return R.string.notification_title_scan;
    }

    @Override
    public int getSmallIconId() {
        return R.drawable.ic_notification_scan_error;
    }

    /**
     * No style, so only the collapsed content line is displayed.
     */
    @Override
    public NotificationCompat.Style getStyle(Context context) {
        return null;
    }

    @Override
    public int getTickerId() {
        return R.string.scanlog_error_init;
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

    @Override
    public boolean isTaskIconSummary() {
        return true;
    }
}
