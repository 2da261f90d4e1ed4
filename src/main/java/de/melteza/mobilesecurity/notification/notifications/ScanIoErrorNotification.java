package de.melteza.mobilesecurity.notification.notifications;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import de.melteza.mobilesecurity2.R;

/**
 * Reports an I/O failure during a scan. It is removed when tapped and grouped under the task icon
 * summary.
 */
public class ScanIoErrorNotification extends BaseNotification {

    ScanIoErrorNotification() {
        // Package Local
    }

    @Override
    public String getContentText(Context context) {
        return context.getString(R.string.scanlog_error_io);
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
     * No style, so only the collapsed single line is displayed.
     */
    @Override
    public NotificationCompat.Style getStyle(Context context) {
        return null;
    }

    @Override
    public int getTickerId() {
        return R.string.scanlog_error_io;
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
