package de.melteza.mobilesecurity.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.updateserver.LoginLimitService;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

/**
 * BroadcastReceiver class which will be executed by alarm to update the login limit silently
 * (through {@link LoginLimitService}) one day after its last update.
 */
public class LoginLimitReceiver extends BroadcastReceiver {

    private Context context = null;
    private MobileSecurityPreferences preferences = null;

    /**
     * Empty constructor needed for manifest registration
     */
    public LoginLimitReceiver() {
    }

    /**
     * Only this constructor sets the context; with the empty one, enable() returns 0 and sets
     * nothing.
     */
    public LoginLimitReceiver(Context context) {
        this.context = context;
        preferences = new MobileSecurityPreferences(context);
    }

    public long enable() {
        if (context == null) {
            return 0;
        }
        // One day after the last update; a time already past makes the alarm fire at once.
        long trigger = preferences.getTimeOfLastLoginLimitUpdate() + AlarmManager.INTERVAL_DAY;
        Intent intent = new Intent(context, LoginLimitReceiver.class);
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // RTC doesn't wake the device, so the update waits until the device is awake.
            am.set(AlarmManager.RTC, trigger, operation);
        }
        Log.debug("LoginLimitReceiver() - set trigger to " + trigger, this.getClass().getName());
        return trigger;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the broadcast's context, because the fields stay null in the instance the system
        // creates.
        context.startService(new Intent(context, LoginLimitService.class));
    }
}
