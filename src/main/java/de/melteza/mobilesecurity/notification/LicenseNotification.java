/*
 * Posts a notification about license expiry, with the day count in its title. Tapping it opens
 * RootActivity with the title as an extra and dismisses the notification. show builds the
 * notification through getBuilder and posts it through getManager. On Android O and later both use
 * the same channel id, and getManager creates that channel on its first call. The manager is
 * cached per instance, so each object creates the channel at most once.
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

import java.util.Locale;

public class LicenseNotification
{
    /**
     * A fixed id makes every show replace the previous license notification instead of adding
     * another.
     */
    private static final int LICENCE_NOTIFICATION_ID = 1033;
    private NotificationManager manager;
    public static final String EXTRA = "LICENSE_EXPIRED";

    public void show(Context context, long days)
    {
        // The title resource is a format string that receives the day count, formatted with the
        // default locale.
        String title = String.format(Locale.getDefault(), context.getString(R.string.license_expiration_title), days);

        Notification.Builder builder = getBuilder(context);
        builder.setContentTitle(title)
                .setAutoCancel( true )
                .setContentIntent(getIntent( context, title))
                .setSmallIcon( R.drawable.icon_attention );

        // Notification.Builder.setColor exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            builder.setColor(context.getResources().getColor(R.color.primary));
        }

        getManager(context).notify( LICENCE_NOTIFICATION_ID,  builder.build() );
    }

    private PendingIntent getIntent(Context context, String title)
    {
        Intent intent = new Intent( context, RootActivity.class );
        intent.putExtra(EXTRA, title);

        // With request code 0 and FLAG_UPDATE_CURRENT every show reuses one PendingIntent and
        // replaces its extra with the newest title.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private NotificationManager getManager(Context context)
    {
        if (manager == null)
        {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                manager.createNotificationChannel(new NotificationChannel("license status", "license status", NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return manager;
    }

    private Notification.Builder getBuilder(Context context)
    {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // This channel id has to match the one getManager creates, or the notification is not
            // shown on O and later.
            builder = new Notification.Builder(context, "license status");
        } else {
            builder = new Notification.Builder(context);
        }
        return builder;
    }
}
