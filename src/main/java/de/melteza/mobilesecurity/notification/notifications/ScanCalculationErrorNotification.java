package de.melteza.mobilesecurity.notification.notifications;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import de.melteza.mobilesecurity2.R;

/**
 * Reports a hash calculation failure during a scan. It is grouped under the task icon summary and
 * is removed when tapped.
 */
public class ScanCalculationErrorNotification extends BaseNotification {

    ScanCalculationErrorNotification() {
        // Package Local
    }

    @Override
    public String getContentText(Context context) {
        return context.getString(R.string.scanlog_error_hash_calculation);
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
     * No style, so only the single collapsed content line is shown.
     */
    @Override
    public NotificationCompat.Style getStyle(Context context) {
        return null;
    }

    @Override
    public int getTickerId() {
        return R.string.scanlog_error_hash_calculation;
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
