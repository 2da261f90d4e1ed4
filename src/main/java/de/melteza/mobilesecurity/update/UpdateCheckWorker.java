/*
 * Runs as background work that asks the update server whether a newer app version exists for this
 * account and device. The answer counts only if the server reports status 1 and the device meets
 * the reported minimum SDK. It is saved in CorePreferences, and when it is positive and the
 * dashboard is not marked active, a notification is posted that opens RootActivity. Any exception
 * during the check ends the run as failed without changing the stored flag.
 */
package de.melteza.mobilesecurity.update;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.mobilesecurity.base.CorePreferences;
import de.melteza.mobilesecurity.navigation.RootActivity;
import de.melteza.mobilesecurity.notification.Notifications;
import de.melteza.mobilesecurity.scan.signatures.ClientIdentifier;
import de.melteza.mobilesecurity2.R;
import de.melteza.um.update.AppUpdateResult;
import de.melteza.um.update.Application;

import java.util.Locale;

public class UpdateCheckWorker extends Worker {

    private final CorePreferences corePreferences;
    private final SecurePreferences securePreferences;

    public UpdateCheckWorker(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
        super(context, workerParameters);
        this.corePreferences = new CorePreferences(getApplicationContext());
        this.securePreferences = SecurePreferences.getInstance(getApplicationContext());
    }

    @NonNull
    @Override
    public Result doWork() {
        boolean updateAvailable = false;
        try {
            Context context = getApplicationContext();
            // The download directory is passed as the target directory; if external storage is
            // unavailable, getExternalFilesDir returns null and the resulting exception ends in
            // the catch below.
            Application updateManager = new Application(
                    context.getFilesDir().getAbsolutePath(),
                    context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                    Build.VERSION.SDK_INT,
                    context.getPackageName()
            );
            AppUpdateResult appUpdateResult = updateManager.checkForProgramUpdate(
                    securePreferences.getAccountName(),
                    securePreferences.getAccountPassword(),
                    ApplicationInfoFactory.getAppVersion(context),
                    ApplicationInfoFactory.getComputerIdentifier(context),
                    "",
                    Locale.getDefault(),
                    new ClientIdentifier(ApplicationInfoFactory.getGuid(context), ApplicationInfoFactory.getVersionName(context)));
            boolean hasServerUpdate = appUpdateResult.getServerStatus() == 1;
            // For example, a device on SDK 28 gets no update flag when the server reports status 1
            // but a minimum SDK of 29.
            boolean hasCompatibleSdk = Build.VERSION.SDK_INT >= appUpdateResult.getMinSdk();
            updateAvailable = hasServerUpdate && hasCompatibleSdk;
        } catch (Exception e) {
            Log.error(Flow.CORE, UpdateCheckWorker.class, "Error while checking for new app update.", e);
            // failure() does not ask WorkManager to retry, and the flag from a previous run stays
            // as it was.
            return Result.failure();
        }
        // The result is stored even when it is false, which clears a flag left from an earlier
        // positive check.
        corePreferences.setNewUpdateAvailable(updateAvailable);
        if (updateAvailable && !isAppRunningInForeground()) {
            showNotification();
        }
        return Result.success();
    }

    private void showNotification() {
        Intent tapIntent = new Intent(getApplicationContext(), RootActivity.class);
        // CLEAR_TASK together with NEW_TASK starts RootActivity in a fresh task, replacing any of
        // the app's activities still on the back stack.
        tapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, tapIntent, getPendingIntentFlag());

        String appNamePlaceholder = getApplicationContext().getString(R.string._app_name_placeholder);
        String appName = getApplicationContext().getString(R.string._app_name);

        Notification notification = new NotificationCompat.Builder(getApplicationContext(), Notifications.APP_UPDATE_AVAILABLE.channel)
                .setSmallIcon(R.drawable.ic_download_icon)
                .setContentTitle(getApplicationContext().getString(R.string.notification_app_update_title))
                .setContentText(getApplicationContext().getString(R.string.notification_app_update_description).replace(appNamePlaceholder, appName))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();

        // Using the fixed notification ID means a later notification replaces an earlier one
        // instead of stacking.
        NotificationManagerCompat.from(getApplicationContext()).notify(Notifications.APP_UPDATE_AVAILABLE.id, notification);
    }

    private int getPendingIntentFlag() {
        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is passed
        // there; older versions get no extra flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_IMMUTABLE;
        }
        return 0;
    }

    private boolean isAppRunningInForeground() {
        // "Foreground" here means only that the stored dashboard-active flag is set.
        return corePreferences.isDashboardActivityActive();
    }
}
