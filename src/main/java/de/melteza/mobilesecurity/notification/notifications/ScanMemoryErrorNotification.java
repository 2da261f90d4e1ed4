package de.melteza.mobilesecurity.notification.notifications;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import de.melteza.mobilesecurity2.R;

/**
 * Used for SCAN_MEMORY_ERROR. The body shows the scan canceled text, while the ticker names the
 * out of memory error.
 */
public class ScanMemoryErrorNotification extends BaseNotification {

    ScanMemoryErrorNotification() {
        // Package Local
    }

    /**
     * Body and ticker use different strings, so the visible text does not mention memory.
     */
    @Override
    public String getContentText(Context context) {
        return context.getString(R.string.notification_scan_canceled);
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
    public NotificationCompat.Style getStyle(Context context) {
        return null;
    }

    @Override
    public int getTickerId() {
        return R.string.scanlog_error_out_of_memory;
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
