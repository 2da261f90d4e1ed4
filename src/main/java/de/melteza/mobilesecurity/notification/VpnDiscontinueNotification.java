/*
 * Builds and posts one notification announcing that the VPN is discontinued, with its title and
 * big text taken from string resources. show assembles it through getBuilder and getIntent and
 * posts it through getManager. On Android O and later, getManager first registers the "license
 * status" channel that getBuilder names.
 */
package de.melteza.mobilesecurity.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.navigation.RootActivity;

/**
 * Posts a single notification telling the user the VPN is discontinued; tapping or dismissing it
 * opens RootActivity with a marker extra.
 */
public class VpnDiscontinueNotification {

    /**
     * The id is fixed, so calling show again replaces the existing notification rather than adding
     * another.
     */
    private static final int LICENCE_NOTIFICATION_ID = 1033;
    /**
     * Cached after the first getManager call; the channel is created only on that first call for
     * this instance.
     */
    private NotificationManager manager;
    public static final String VPN_DISCONTINUED_EXTRA = "VPN_DISCONTINUED_EXTRA";

    public void show(Context context) {
        String contentTitle = context.getString(R.string.vpn_discontinued_statement_title);
        String contentText = context.getString(R.string.vpn_discontinued_statement_body);
        PendingIntent intent = getIntent(context);
        Notification.Builder builder = getBuilder(context);
        // Auto-cancel removes the notification once the user taps it.
        builder.setContentTitle(contentTitle)
                .setContentText(contentText)
                .setStyle(new Notification.BigTextStyle().bigText(contentText))
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.icon_attention)
                .setContentIntent(intent)
                .setDeleteIntent(intent);
        // setColor exists only from Lollipop on, so it is only called there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(context.getResources().getColor(R.color.primary));
        }
        getManager(context).notify(LICENCE_NOTIFICATION_ID, builder.build());
    }

    private NotificationManager getManager(Context context) {
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("license status",
                        context.getString(R.string.vpn_discontinued_statement_title), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return manager;
    }

    private PendingIntent getIntent(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(VPN_DISCONTINUED_EXTRA, VPN_DISCONTINUED_EXTRA);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and overwrites
        // its extras with the current ones.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    private Notification.Builder getBuilder(Context context) {
        Notification.Builder notificationBuilder;
        // The channel id must match the one created in getManager; before O the constructor
        // without a channel is used.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new Notification.Builder(context, "license status");
        } else {
            notificationBuilder = new Notification.Builder(context);
        }
        return notificationBuilder;
    }

}
