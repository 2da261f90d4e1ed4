/*
 * Creates the app's notification channels and builds or posts notifications on them.
 * createChannels registers seven channels, and createBasicChannels registers four of the same,
 * built identically, so a change to one must be copied to the other. The show methods all go
 * through getBuilder, which sets title, expandable text, icon, optional colour, content and delete
 * intents, and lock-screen visibility. Each then adds its own extras, such as heads-up, a progress
 * bar or action buttons, and posts through NotificationManagerCompat under the caller's id.
 * getForegroundServicesNotification builds its own builder on the foreground-services channel and
 * returns it unposted. The channel-creating methods need API 26, and the channel ids used when
 * posting must match ids created here.
 */
package com.bd.android.shared.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bd.android.shared.R;

import java.util.ArrayList;
import java.util.List;

public final class NotificationsUtils {
    public static final String TAG = "NotificationsUtils";
    /**
     * Group key used only for the foreground-services notification. No summary notification for
     * this group is posted here.
     */
    private static final String GROUP_FOREGROUND_TRICK = "GroupWithoutSummaryTrick";

    /**
     * Channel ids passed as channelId to the show methods. Changing an id registers a new channel,
     * and the old one remains on the device.
     */
    public static final class CHANNELS {
        public static final String APP_STATE_ID = "APP_STATE";
        public static final String PRIVACY_ID = "PRIVACY";
        public static final String OFFERS_ID = "OFFERS";
        public static final String SECURITY_ID = "SECURITY";
        public static final String FEATURE_ACTIVATION_ID = "FEATURE_ACTIVATION";
        public static final String HIGH_PRIORITY_ID = "HIGH_PRIORITY";
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createChannels(Context context) {
        List<NotificationChannel> channels = new ArrayList<>();

        NotificationChannel appStateChannel =
                new NotificationChannel(
                        CHANNELS.APP_STATE_ID,
                        context.getString(R.string.notif_cat_app_state),
                        NotificationManager.IMPORTANCE_HIGH);
        appStateChannel.setDescription(context.getString(R.string.notif_cat_app_state_desc));
        channels.add(appStateChannel);

        NotificationChannel highPriorityChannel =
                new NotificationChannel(
                        CHANNELS.HIGH_PRIORITY_ID,
                        context.getString(R.string.notif_cat_high_priority),
                        NotificationManager.IMPORTANCE_DEFAULT);
        highPriorityChannel.setDescription(context.getString(R.string.notif_cat_high_priority_desc));
        channels.add(highPriorityChannel);

        NotificationChannel securityChannel =
                new NotificationChannel(
                        CHANNELS.SECURITY_ID,
                        context.getString(R.string.notif_cat_security),
                        NotificationManager.IMPORTANCE_LOW);
        securityChannel.setDescription(context.getString(R.string.notif_cat_security_desc));
        channels.add(securityChannel);

        NotificationChannel pisrvChannel =
                new NotificationChannel(
                        CHANNELS.PRIVACY_ID,
                        context.getString(R.string.notif_cat_privacy),
                        NotificationManager.IMPORTANCE_LOW);
        pisrvChannel.setDescription(context.getString(R.string.notif_cat_privacy_desc));
        channels.add(pisrvChannel);

        NotificationChannel featureActivationChannel =
                new NotificationChannel(
                        CHANNELS.FEATURE_ACTIVATION_ID,
                        context.getString(R.string.notif_cat_feature_activation),
                        NotificationManager.IMPORTANCE_LOW);
        // Both the feature activation and offers channels request the notification light in red.
        featureActivationChannel.enableLights(true);
        featureActivationChannel.setLightColor(Color.RED);
        featureActivationChannel.setDescription(context.getString(R.string.notif_cat_feature_activation_desc));
        channels.add(featureActivationChannel);

        NotificationChannel offersChannel =
                new NotificationChannel(
                        CHANNELS.OFFERS_ID,
                        context.getString(R.string.notif_cat_offers),
                        NotificationManager.IMPORTANCE_LOW);
        offersChannel.enableLights(true);
        offersChannel.setLightColor(Color.RED);
        offersChannel.setDescription(context.getString(R.string.notif_cat_offers_desc));
        channels.add(offersChannel);

        NotificationChannel foregroundServicesChannel =
                new NotificationChannel(
                        context.getString(R.string.FGND_SERVICES_ID),
                        context.getString(R.string.notif_cat_foreground_services),
                        NotificationManager.IMPORTANCE_LOW);
        // For example, if the description contains "{app_name_long}", that token is replaced with
        // the app_name_long string.
        final String formattedDescription = context.getString(R.string.notif_cat_foreground_services_desc).
                replace("{app_name_long}", context.getString(R.string.app_name_long));
        foregroundServicesChannel.setDescription(formattedDescription);
        foregroundServicesChannel.setShowBadge(false);
        channels.add(foregroundServicesChannel);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // When no notification service is returned, no channel is created and nothing is reported.
        if (notificationManager != null) {
            notificationManager.createNotificationChannels(channels);
        }
    }

    /**
     * Creates only the app state, high priority, security and foreground services channels.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createBasicChannels(@NonNull Context context) {
        List<NotificationChannel> channels = new ArrayList<>();

        NotificationChannel appStateChannel =
                new NotificationChannel(
                        CHANNELS.APP_STATE_ID,
                        context.getString(R.string.notif_cat_app_state),
                        NotificationManager.IMPORTANCE_HIGH);
        appStateChannel.setDescription(context.getString(R.string.notif_cat_app_state_desc));
        channels.add(appStateChannel);

        NotificationChannel highPriorityChannel =
                new NotificationChannel(
                        CHANNELS.HIGH_PRIORITY_ID,
                        context.getString(R.string.notif_cat_high_priority),
                        NotificationManager.IMPORTANCE_DEFAULT);
        highPriorityChannel.setDescription(context.getString(R.string.notif_cat_high_priority_desc));
        channels.add(highPriorityChannel);

        NotificationChannel securityChannel =
                new NotificationChannel(
                        CHANNELS.SECURITY_ID,
                        context.getString(R.string.notif_cat_security),
                        NotificationManager.IMPORTANCE_LOW);
        securityChannel.setDescription(context.getString(R.string.notif_cat_security_desc));
        channels.add(securityChannel);

        NotificationChannel foregroundServicesChannel =
                new NotificationChannel(
                        context.getString(R.string.FGND_SERVICES_ID),
                        context.getString(R.string.notif_cat_foreground_services),
                        NotificationManager.IMPORTANCE_LOW);
        final String formattedDescription = context.getString(R.string.notif_cat_foreground_services_desc).
                replace("{app_name_long}", context.getString(R.string.app_name_long));
        foregroundServicesChannel.setDescription(formattedDescription);
        foregroundServicesChannel.setShowBadge(false);
        channels.add(foregroundServicesChannel);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannels(channels);
        }
    }

    /**
     * message fills both the collapsed text and the BigTextStyle text, so long messages can
     * expand.
     */
    private static NotificationCompat.Builder getBuilder(@NonNull Context context, @NonNull String channelId,
                                                         @NonNull String title, @NonNull String message, int smallIconRes, int bckgColorId, boolean autoCancel,
                                                         boolean isOngoing, boolean showInLockscreen, @Nullable PendingIntent pendingIntent, @Nullable PendingIntent deleteIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setContentText(message).setContentTitle(title).
                setStyle(new NotificationCompat.BigTextStyle().
                        bigText(message)).
                setSmallIcon(smallIconRes).
                setAutoCancel(autoCancel).
                setOngoing(isOngoing);
        // A colour id of 0 means no colour. A nonzero id still has no effect unless the
        // IS_NOTIF_COLORIZED resource is true.
        if (bckgColorId != 0 && context.getResources().getBoolean(R.bool.IS_NOTIF_COLORIZED)) {
            builder.setColor(ContextCompat.getColor(context, bckgColorId));
        }
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        } else {
            // With no pendingIntent, a content intent wrapping an empty Intent with request code 0
            // is set. FLAG_IMMUTABLE is only added from API 23, where it exists.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        }
        if (deleteIntent != null) {
            builder.setDeleteIntent(deleteIntent);
        }
        // When false, the builder keeps its default lock-screen visibility.
        if (showInLockscreen) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }
        return builder;
    }

    /**
     * Returns the builder without posting it, so the caller builds and shows it. colorResourceId
     * follows the same rule as bckgColorId: 0 or a false IS_NOTIF_COLORIZED leaves it uncoloured.
     */
    public static NotificationCompat.Builder getForegroundServicesNotification(Context context, int colorResourceId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.FGND_SERVICES_ID));
        final String formattedText = context.getString(R.string.notification_fg_service_content);
        // The launch intent may be null, in which case no content intent is set.
        final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null) {
            // Reopening the app from this notification reuses the top launcher activity instead of
            // stacking a new copy.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent (request code 0, same
        // intent) take this intent's extras.
        PendingIntent pendingIntent = launchIntent == null ? null : PendingIntent.getActivity(context, 0,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        builder
                .setContentTitle(
                        context.getString(R.string.notification_fg_service_title).replace("{company_name}",
                                context.getString(R.string.company_name))
                )
                .setContentText(formattedText)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(formattedText))
                .setSmallIcon(R.drawable.notification_app_logo)
                .setShowWhen(false)
                .setContentIntent(pendingIntent);
        // Under GROUP_ALERT_SUMMARY, only a group's summary makes sound or vibration. Because no
        // summary is posted, this notification stays silent.
        builder.setGroup(GROUP_FOREGROUND_TRICK);
        builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY);
        if (colorResourceId != 0 && context.getResources().getBoolean(R.bool.IS_NOTIF_COLORIZED)) {
            builder.setColor(ContextCompat.getColor(context, colorResourceId));
        }
        return builder;
    }


    /**
     * Posting again with the same notificationId replaces the notification already shown under
     * that id.
     */
    public static void showNotification(@NonNull Context context, @NonNull String channelId, int notificationId,
                                        @NonNull String title,
                                        @NonNull String message, int smallIconRes,
                                        int bckgColorId, boolean autoCancel, boolean isOngoing, boolean showInLockscreen,
                                        @Nullable PendingIntent pendingIntent, @Nullable PendingIntent deleteIntent) {
        NotificationCompat.Builder builder = getBuilder(context, channelId, title, message, smallIconRes, bckgColorId, autoCancel,
                isOngoing, showInLockscreen, pendingIntent, deleteIntent);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationId, builder.build());
    }

    public static void showNotification(@NonNull Context context, @NonNull String channelId, int notificationId,
                                        @NonNull String title,
                                        @NonNull String message, int smallIconRes,
                                        int bckgColorId, boolean autoCancel, boolean isOngoing, boolean showInLockscreen,
                                        @Nullable PendingIntent pendingIntent, @Nullable PendingIntent deleteIntent, boolean heads_up) {
        NotificationCompat.Builder builder = getBuilder(context, channelId, title, message, smallIconRes, bckgColorId, autoCancel,
                isOngoing, showInLockscreen, pendingIntent, deleteIntent);
        // Heads-up raises the builder priority and reuses pendingIntent as the full-screen intent.
        // On API 26 and above, the channel's importance decides how it is shown.
        if (heads_up) {
            builder.setPriority(NotificationManager.IMPORTANCE_HIGH);
            builder.setFullScreenIntent(pendingIntent, true);
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * The notification is ongoing only below API 26. It is never shown publicly on the lock screen
     * and has no delete intent. Calling again with the same id updates the progress in place.
     */
    public static void showProgressNotification(@NonNull Context context, @NonNull String channelId, int notificationId,
                                                @NonNull String title,
                                                @NonNull String message, @NonNull String infoText, int smallIconRes,
                                                int bckgColorId, boolean autoCancel, @Nullable PendingIntent pendingIntent,
                                                int progressMax, int progressCurr, boolean indeterminate) {
// showInLockscreen is set to false
        NotificationCompat.Builder builder = getBuilder(context, channelId, title, message, smallIconRes, bckgColorId, autoCancel,
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.O), false, pendingIntent, null);

        // With indeterminate true, progressMax and progressCurr are ignored. With 0, 0 and false,
        // the bar is removed.
        builder.setProgress(progressMax, progressCurr, indeterminate);
        builder.setContentInfo(infoText);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationId, builder.build());

    }

    /**
     * Actions are added in array order; a null array adds none. Lock-screen visibility is left at
     * the builder default.
     */
    public static void showNotificationWithActionButtons(@NonNull Context context, @NonNull String channelId, int notificationId,
                                                         @NonNull String title,
                                                         @NonNull String message, int smallIconRes,
                                                         int bckgColorId, boolean autoCancel, boolean isOngoing,
                                                         @Nullable PendingIntent pendingIntent, @Nullable NotificationCompat.Action[] actions,
                                                         @Nullable PendingIntent deleteIntent) {
        NotificationCompat.Builder builder = getBuilder(context, channelId, title, message, smallIconRes, bckgColorId, autoCancel,
                isOngoing, false, pendingIntent, deleteIntent);
        if (actions != null) {
            for (NotificationCompat.Action action : actions) {
                builder.addAction(action);
            }
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationId, builder.build());
    }
}
