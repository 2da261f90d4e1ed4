/*
 * Turns a Notifications value into a configured BaseNotification: a switch picks the concrete
 * class, then the value's id, channel key and a PendingIntent are set on it. Callers either pass
 * their own intent or just a Context, in which case a default intent opening the dashboard is
 * built. Values without their own case fall through to the task icon notification, which is filled
 * with the current task icon summaries from NotificationHandler.
 */
package de.melteza.mobilesecurity.notification.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import de.melteza.mobilesecurity.dashboard.view.CustomDashboardActivity;
import de.melteza.mobilesecurity.dashboard.view.DashboardActivity;
import de.melteza.mobilesecurity.flavor.FlavorDecider;
import de.melteza.mobilesecurity.notification.NotificationHandler;
import de.melteza.mobilesecurity.notification.Notifications;

/**
 * Factory which creates a {@link BaseNotification} based on a {@link Notifications} value.
 */
public class NotificationFactory {

    /**
     * Builds the dashboard intent from the context first; because of request code 0 and
     * FLAG_UPDATE_CURRENT each call reuses and updates the same PendingIntent.
     */
    public static BaseNotification get(Notifications notificationId, Context context) {
        return get(notificationId, getDefaultIntent(context));
    }

    public static BaseNotification get(Notifications notificationId, @NonNull PendingIntent intent) {

        final BaseNotification notification;

        switch (notificationId) {
            case DEVICE_CLEAN: notification = new DeviceCleanNotification(); break;
            case DEVICE_INFECTED: notification = new DeviceInfectedNotification(); break;
            case SCAN_CANCELED: notification = new ScanCanceledNotification(); break;
            case SCAN_CALCULATION_ERROR: notification = new ScanCalculationErrorNotification(); break;
            case SCAN_CONNECTION_ERROR: notification = new ScanConnectionErrorNotification(); break;
            case SCAN_INIT_ERROR: notification = new ScanInitErrorNotification(); break;
            case SCAN_IO_ERROR: notification = new ScanIoErrorNotification(); break;
            case SCAN_MEMORY_ERROR: notification = new ScanMemoryErrorNotification(); break;
            case SCAN_GENERAL_EXCEPTION: notification = new ScanGeneralErrorNotification(); break;
            case SCAN_PERMISSION_NOT_GRANTED: notification = new ScanPermissionsNotGrantedNotification(); break;
            case FEATURE_PERMISSION_NOT_GRANTED: notification = new FeaturePermissionNotGrantedNotification(); break;
            case SIGNATURES_UPDATED: notification = new SignaturesUpdateNotification(); break;
            case QA_SIGNATURES_UPDATE: notification = new QaSignaturesUpdateNotification(); break;
            // Any value without its own case, such as SIGNATURES_MISSING, APP_UPDATE_AVAILABLE or
            // the MDM values, lands here as a task icon notification, yet still receives that
            // value's id and channel below.
            case TASK_ICON:
            default:
                TaskIconNotification taskIconNotification = new TaskIconNotification();
                taskIconNotification.setSummaries(NotificationHandler.getTaskIconSummaries());
                notification = taskIconNotification; break;
        }

        // Id and channel come from the enum value, not from the chosen class, so even the default
        // branch carries the id and channel of the value passed in.
        notification.setId(notificationId.id);
        notification.setChannel(notificationId.channel);
        notification.setPendingIntent(intent);
        return notification;
    }
    
    private static PendingIntent getDefaultIntent(Context context) {

        Intent resultIntent;
        
        // The business download flavor opens the custom dashboard; any other flavor opens the
        // standard one.
        if (FlavorDecider.isBusiness("download")) {
            resultIntent = new Intent(context, CustomDashboardActivity.class);
        } else {
            resultIntent = new Intent(context, DashboardActivity.class);
        }
        
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // drops the existing task so the dashboard starts as a fresh root.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        resultIntent.setAction(Intent.ACTION_MAIN);
    
        return PendingIntent.getActivity(context, 0, resultIntent, getPendingIntentFlag());
    }
    
    /**
     * Android 12 (API 31) requires apps targeting it to declare PendingIntent mutability, so
     * FLAG_IMMUTABLE is added from there on; older versions get FLAG_UPDATE_CURRENT alone.
     */
    private static int getPendingIntentFlag() {
    
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            return PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }
}
