package de.melteza.mobilesecurity.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.updateserver.UpdateService;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MyDate;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.Date;

/**
 * BroadcastReceiver class which will be executed by alarm to start the periodic update
 * (updateserver.UpdateService), written from its callers beside ScanAlarmReceiver.
 */
public class UpdateAlarmReceiver extends BroadcastReceiver {
    private Context context = null;
    private BasePreferences preferences = null;

    /**
     * Empty constructor needed for manifest registration
     */
    public UpdateAlarmReceiver() {
    }

    /**
     * Only this constructor sets the context; the instance the system creates through the empty
     * one can only receive.
     */
    public UpdateAlarmReceiver(Context context) {
        this.context = context;
        preferences = new BasePreferences(context);
    }

    /**
     * Stops the periodic update alarm
     */
    public boolean disable() {
        if (context == null) {
            return false;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return false;
        }
        // Cancels the alarm whose PendingIntent equals getPendingIntent(), the one every enable
        // sets.
        am.cancel(getPendingIntent());
        Log.debug("UpdateAlarmReceiver().disable(): update alarm stopped", this.getClass().getName());
        return true;
    }

    /**
     * Sets the alarm to the end of the update interval after the last periodic update; stops it
     * when periodic updates are off. Returns the trigger time, 0 when none is set.
     */
    public long enable() {
        if (context == null) {
            return 0;
        }
        if (!preferences.isPeriodicUpdate()) {
            disable();
            return 0;
        }
        // E.g. last update at time T with a 7-day interval gives T + 604,800,000 ms; a time
        // already past makes the alarm fire at once.
        return enable(preferences.getTimeOfLastPeriodicUpdate() + MyUtil.daysToMs(preferences.getPeriodicUpdateIntervalDays()));
    }

    /**
     * Sets the alarm to start the update the given hours and minutes from now.
     */
    public long enable(int hours, int minutes) {
        // 2 hours 30 minutes give 150 minutes; the long keeps hours * 60 from overflowing int.
        return enable(System.currentTimeMillis() + MyUtil.minToMs(hours * 60L + minutes));
    }

    /**
     * Sets the alarm to start the update at the given time.
     */
    public long enable(long trigger) {
        if (context == null) {
            return 0;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // RTC_WAKEUP wakes the device at the trigger time; setting the same PendingIntent
            // again replaces the earlier alarm.
            am.set(AlarmManager.RTC_WAKEUP, trigger, getPendingIntent());
        }
        Log.debug("UpdateAlarmReceiver() - set trigger to " + MyDate.toUserFriendlyString(new Date(trigger), context), this.getClass().getName());
        return trigger;
    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(context, UpdateAlarmReceiver.class);
        // Request code 0 and the same intent make every call return the same PendingIntent, so
        // enable and disable address one alarm.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.debug("UpdateAlarmReceiver.onReceive()", this.getClass().getName());
        context.startService(new Intent(context, UpdateService.class));
    }
}
