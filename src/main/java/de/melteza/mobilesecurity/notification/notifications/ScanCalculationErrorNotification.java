/*
 * Builds the notification for a scan whose hash calculation failed: the generic scan title, the
 * scan error icon, and the hash calculation error text as both body and ticker. It has no style
 * and no actions, clears when tapped, opens the default intent and counts as a task icon summary.
 * Its type SCAN_CALCULATION_ERROR posts under id 1, so it replaces any other scan outcome being
 * shown.
 */
package de.melteza.mobilesecurity.notification.notifications;

import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import de.melteza.mobilesecurity.notification.Notifications;
import de.melteza.mobilesecurity2.R;

import java.util.Collections;
import java.util.List;

public class ScanCalculationErrorNotification extends BaseNotification {

    /**
     * Package-private, so only classes in this package such as NotificationFactory can create it.
     */
    ScanCalculationErrorNotification(Context context) {
        // Package Local
        super(context);
    }

    @Override
    public String getContentText() {
        return getContext().getString(R.string.scanlog_error_hash_calculation);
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

    @Override
    public int getTickerId() {
        return R.string.scanlog_error_hash_calculation;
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
     * Marked as a task icon summary, like every scan error notification shown here.
     */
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
        return Notifications.SCAN_CALCULATION_ERROR;
    }

    @Override
    public List<NotificationCompat.Action> getActions() {
        return Collections.emptyList();
    }
}
