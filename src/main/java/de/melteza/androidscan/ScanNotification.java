/*
 * Shows and removes one progress notification for a running scan. The constructor registers the
 * "scan" channel on Android O and later, because notifications there must belong to a channel.
 * Each update builds a new notification through getBuilder, adds text and progress, and posts it
 * under id 1, replacing the one before; destroy cancels that same id. Tapping the notification
 * opens the activity whose class name comes from EnginePreferences, or an empty intent if that
 * class cannot be loaded.
 */
package de.melteza.androidscan;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.StringRes;

import de.melteza.R;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;

public class ScanNotification extends ContextWrapper {
    /**
     * String resource id shown as the notification title.
     */
    private @StringRes
    int scanTypeStringId;
    /**
     * Fetched lazily by getManager, and null until its first call.
     */
    private NotificationManager manager;
    private EnginePreferences enginePreferences;

    public ScanNotification(Context base, @StringRes int scanTypeStringId, EnginePreferences enginePreferences) {
        super(base);
        this.scanTypeStringId = scanTypeStringId;
        this.enginePreferences = enginePreferences;
        // Runs before any update, so the channel exists by the time the first notification is
        // posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) getManager().createNotificationChannel(getChannel());
    }

    private NotificationManager getManager() {
        if (manager == null) manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        return manager;
    }

    private Notification.Builder getBuilder() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one created in getChannel, or the notification has no
            // channel on O and later.
            builder = new Notification.Builder(getApplicationContext(), "scan");
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }

        builder.setContentTitle(getString(scanTypeStringId))
                .setSmallIcon(R.drawable.ic_notification_scan_ongoing)
                .setAutoCancel(true)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(getAction());
        return builder;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private NotificationChannel getChannel() {
        NotificationChannel channel = new NotificationChannel("scan", getString(R.string.scan_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
        channel.setShowBadge(false);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{0});
        channel.setSound(null, null);
        return channel;
    }

    private PendingIntent getAction() {
        try {
            String mainActivity = enginePreferences.getNotificationTargetActivity();
            // The activity class is loaded by name at run time, so a wrong name surfaces only
            // here, as ClassNotFoundException.
            Intent mainActivityIntent = new Intent(getApplicationContext(), Class.forName(mainActivity));
            // From Android S on, a PendingIntent must declare whether it is mutable, hence
            // FLAG_IMMUTABLE in that branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one
                // PendingIntent instead of creating new ones.
                return PendingIntent.getActivity(getApplicationContext(), 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                return PendingIntent.getActivity(getApplicationContext(), 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        } catch (ClassNotFoundException ex) {
            // Logs the failure but still returns a PendingIntent, wrapping an empty Intent, so the
            // builder always gets a content intent.
            Log.error(Flow.SCAN, getClass(), "Error loading scan notification target class.", ex);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                return PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                return PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        }
    }

    /**
     * newState is progress out of a maximum of 100, so 42 draws a bar at 42 percent. It is unboxed
     * for setProgress and must not be null.
     */
    public void update(final Integer newState, final String message) {
        Notification.Builder scanNotification = getBuilder()
                .setContentText(message)
                .setProgress(100, newState, false);

        // The fixed id 1 makes each call replace the previous notification and lets destroy find
        // it.
        getManager().notify(1, scanNotification.build());
    }

    public void destroy() {
        // Below O the manager is only fetched by update, so destroy before any update does
        // nothing, and nothing has been posted then.
        if (manager != null) manager.cancel(1);
    }
}
