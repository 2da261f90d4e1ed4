/*
 * Builds the notification for a scan that ran out of memory, under the generic scan title and scan
 * error icon, with no style or actions. It clears on tap, opens the default intent and counts as a
 * task icon summary. As SCAN_MEMORY_ERROR it posts under id 1, so it replaces any other scan
 * outcome being shown.
 */
package de.melteza.mobilesecurity.notification.notifications;

import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import de.melteza.mobilesecurity.notification.Notifications;
import de.melteza.mobilesecurity2.R;

import java.util.Collections;
import java.util.List;

public class ScanMemoryErrorNotification extends BaseNotification {

    ScanMemoryErrorNotification(Context context) {
        // Package Local
        super(context);
    }

    /**
     * The body shows the scan-canceled text, while getTickerId supplies the out-of-memory text.
     */
    @Override
    public String getContentText() {
        return getContext().getString(R.string.notification_scan_canceled);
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
    public NotificationCompat.Style getStyle() {
        return null;
    }

    /**
     * The ticker uses a different string from the body text returned by getContentText.
     */
    @Override
    public int getTickerId() {
        return R.string.scanlog_error_out_of_memory;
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

    @Override
    public boolean isTaskIconSummary() {
        return true;
    }

    @Override
    public PendingIntent getIntent() {
        return getDefaultIntent(getContext(), null);
    }

    @Override
    protected Notifications getNotificationType() {
        return Notifications.SCAN_MEMORY_ERROR;
    }

    @Override
    public List<NotificationCompat.Action> getActions() {
        return Collections.emptyList();
    }
}
