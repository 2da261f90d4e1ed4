/*
 * Keeps the web protection setting in step with the accessibility service that the feature relies
 * on. Turning protection on or off either stores the flag directly or, on newer Android versions,
 * asks for or cancels the accessibility service request, and in that case leaves the flag as it
 * was. shouldWriteLog detects the state where the flag is on but the service is off.
 * handleLogMessageAndNotification resolves that state by switching protection off, writing a log
 * entry and posting a notification.
 */
package de.melteza.mobilesecurity.webprotection;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.notification.TaskIcon;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

public class WebProtectionHandler{

    /**
     * Stores the flag only when no request is made: on API 21 or lower, when the service is
     * already enabled, or while a prompt to the user is still pending. Otherwise it asks for the
     * service and leaves the flag unchanged.
     */
    public void enableWebProtection(Context context){
        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && !GdAccessibilityService.isEnabled(context) &&
                !mobileSecurityPreferences.isWaitingForUserToEnOrDisableAccessibilityService()) {
            de.melteza.mobilesecurity.services.GdAccessibilityService.request(context);
        }else
            mobileSecurityPreferences.setWebshieldActivated(true);
    }

    /**
     * On API 21 and up, cancelRequest runs only when the service is on and no prompt is pending;
     * every other case clears the flag directly.
     */
    public void disableWebProtection(Context context){
        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && GdAccessibilityService.isEnabled(context) &&
                !mobileSecurityPreferences.isWaitingForUserToEnOrDisableAccessibilityService())
            de.melteza.mobilesecurity.services.GdAccessibilityService.cancelRequest(context);
        else
            mobileSecurityPreferences.setWebshieldActivated(false);
    }

    public boolean shouldWriteLog(Context context){
        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
        return(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP &&
                mobileSecurityPreferences.isWebshieldActivated() &&
                !GdAccessibilityService.isEnabled(context) &&
                !mobileSecurityPreferences.isWaitingForUserToEnOrDisableAccessibilityService());
    }

    /**
     * In the state shouldWriteLog reports, the service is off, so disableWebProtection takes its
     * else branch and clears the flag before the log entry is written.
     */
    public void handleLogMessageAndNotification(Context context, TaskIcon taskIcon){
        disableWebProtection(context);
        // 51: web protection switched off log entry
        WatcherService.insertLogEntry(context, 51, "", true,0);
        addNotification(context, taskIcon);
    }

    private void addNotification(Context context, TaskIcon taskIcon) {
        String text = context.getString(R.string.webprotection_off_due_to_accessibility_service);
        // FLAG_AUTO_CANCEL lets a tap dismiss the notification. The text is shown on the task icon
        // only when addCustomNotification reports success.
        if(taskIcon.addCustomNotification(Notification.FLAG_AUTO_CANCEL, R.string.webprotection_off_due_to_accessibility_service,
              R.drawable.icon_attention, R.drawable.icon_attention, text))
            taskIcon.show(text);
    }
}
