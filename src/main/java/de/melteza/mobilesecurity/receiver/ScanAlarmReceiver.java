/*
 * Schedules, cancels and handles the periodic malware scan alarm. An instance built with a Context
 * works out the next trigger from the stored time of the last periodic scan and sets a repeating
 * wakeup alarm that broadcasts back to this receiver; disable cancels that same alarm. When the
 * alarm fires, onReceive checks the power and battery preferences, stores the current time as the
 * last periodic scan and queues an app scan or a system scan.
 */
package de.melteza.mobilesecurity.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.melteza.logging.Log;
import de.melteza.ikaruswrapper.IkarusEngine;
import de.melteza.ikaruswrapper.scan.AppScanRequest;
import de.melteza.ikaruswrapper.scan.SystemScanRequest;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyDate;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.PowerUtil;

import java.util.Date;

/**
 * BroadcastReceiver class which will be executed by alarm to start periodic scan
 */
public class ScanAlarmReceiver extends BroadcastReceiver {
    public static final String ACTION_SCAN = ".ACTION_SCAN";
    public static final int NO_INTENT_FLAG = 0;

    /**
     * Stays null for instances the system makes through the empty constructor, so enable and
     * disable do nothing there.
     */
    private Context context = null;
    private MobileSecurityPreferences preferences = null;
    /**
     * Empty constructor needed for manifest registration
     */
    public ScanAlarmReceiver() {
    }

    public ScanAlarmReceiver(Context context) {
        this.context = context;
        preferences = new MobileSecurityPreferences(context);
    }

    /**
     * Stops the periodical scan alarm
     */
    public boolean disable() {
        if (context == null) {
            return false;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        //Stop alarm
        if (am != null) {
            // The intent flag differs from the one enable uses, but PendingIntent matching ignores
            // intent flags, so this still cancels the alarm enable set.
            am.cancel(getPendingIntent(NO_INTENT_FLAG));
            Log.debug("ScanAlarmReceiver().disable(): scan Alarm stopped", this.getClass().getName());
        } else {
            Log.error("ScanAlarmReceiver().disable(): scan Alarm could not be stopped", this.getClass().getName());
            return false;
        }
        return true;
    }

    /**
     * Returns the first trigger in epoch milliseconds, or 0 when there is no Context or periodic
     * scanning is off.
     */
    public long enable() {
        if (context == null) {
            return 0;
        }
        //If no periodic scan, stop alarm
        if (!preferences.isPeriodicScan()) {
            disable();
            Log.debug("ScanAlarmReceiver().enable() Scan Alarm stopped", this.getClass().getName());
            return 0;
        }
        int days = preferences.getPeriodicScanIntervalDays();
        PendingIntent operation = getPendingIntent(Intent.FLAG_ACTIVITY_NEW_TASK);

        long trigger = 0;
        //When getting the alarm for the first time, set default trigger
        if (preferences.getTimeOfLastPeriodicScan() == 0) {
            if (!preferences.isCompassOemVersion())
                preferences.setShouldScan(true);
            trigger = System.currentTimeMillis() + MyUtil.daysToMs(preferences.getPeriodicScanIntervalDays());
            preferences.setTimeOfLastPeriodicScan(System.currentTimeMillis());
        } else {
            // Example: a last scan at T with a 7 day interval gives T plus 7 days; if that time
            // has already passed, the alarm fires right away.
            trigger = preferences.getTimeOfLastPeriodicScan() + MyUtil.daysToMs(days);
        }

        AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        if (am != null) {
            // The L suffix keeps the product in long: 30 days is 2,592,000,000 ms, which is above
            // the int maximum of 2,147,483,647.
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, trigger, days * 86400000L,
                    operation);
        }
        Log.debug("ScanAlarmReceiver() - set trigger to " + MyDate.toUserFriendlyString(new Date(trigger), context), this.getClass().getName());
        return trigger;
    }

    private PendingIntent getPendingIntent(int flag) {
        Intent intent = new Intent(ACTION_SCAN);
        intent.addFlags(flag);
        intent.setClass(context, ScanAlarmReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.debug("ScanAlarmReceiver.onReceive()", this.getClass().getName());

        if (context == null) {
            return;
        }

        BasePreferences preferences = new BasePreferences(context);
        // A skipped run is dropped, not postponed; the repeating alarm fires again after the next
        // interval.
        if (!PowerUtil.isConnected(context) && preferences.scanOnPowerConnected()) {
            return;
        }
        if (preferences.skipOnBatteryLow() && preferences.isBatteryLow()) {
            return;
        }

        MobileSecurityPreferences msPreferences = new MobileSecurityPreferences(context);
        msPreferences.setTimeOfLastPeriodicScan(System.currentTimeMillis());

        // Type 1 selects an app scan, and any other value falls back to a system scan.
        if (msPreferences.getPeriodicScanType() == 1) {
            IkarusEngine.INSTANCE.queueScan(context, new AppScanRequest(false));
        } else {
            IkarusEngine.INSTANCE.queueScan(context, new SystemScanRequest(false));
        }
    }
}
