package de.melteza.mobilesecurity.notification.notifications;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import de.melteza.mobilesecurity2.R;

/**
 * Reports an unknown scan failure and is used for SCAN_GENERAL_EXCEPTION. It is removed when
 * tapped and grouped under the task icon summary.
 */
public class ScanGeneralErrorNotification extends BaseNotification {

    ScanGeneralErrorNotification() {
        // Package Local
    }

    @Override
    public String getContentText(Context context) {
        return context.getString(R.string.scanlog_error_unknown);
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
     * No style, so the message has to fit a single collapsed line.
     */
    @Override
    public NotificationCompat.Style getStyle(Context context) {
        return null;
    }

    @Override
    public int getTickerId() {
        return R.string.scanlog_error_unknown;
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
