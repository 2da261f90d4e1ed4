/*
 * Schedules and runs a daily check that shows a VPN discontinue notification up to three times,
 * with later showings tied to how close the end date is. schedulePeriodicCheck picks JobScheduler
 * on Lollipop and newer (VpnCheckJob) or AlarmManager before that (VpnAlarm); both end in
 * checkExpiration. The number of showings is kept in preferences, so it persists across runs and
 * process restarts.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import de.melteza.mobilesecurity.notification.VpnDiscontinueNotification;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

/**
 * This a class for shutting down VPN as it stands to be discontinued after 1st of October 2018
 */
public class VpnDiscontinueManager {

    private VpnDiscontinueManager() {
    }

    private static final int NOT_SHOWN = 0;
    private static final int SHOWN_ONE_TIME = 1;
    private static final int SHOWN_TWO_TIMES = 2;

    public static void schedulePeriodicCheck(Context context) {

        final MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);

        // Nothing is scheduled once the day count is zero or below, or without an active VPN
        // subscription.
        if(getDaysTillVpnDiscontinue() > 0 && preferences.isVpnSubscriptionActive()) {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                setupJobScheduler(context);
            } else {
                setupAlarmManager(context);
                // The alarm first fires a day later, so the check runs here at once.
                checkExpiration(context);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setupJobScheduler(Context context) {
        final JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if(jobScheduler != null) {
                final JobInfo jobInfo = new JobInfo.Builder(VpnCheckJob.VPNCHECK_JOB_ID,
                                                          new ComponentName(context, VpnCheckJob.class))
                .setPeriodic(TimeUnit.DAYS.toMillis(1)).build();
                jobScheduler.schedule(jobInfo);
        }
    }

    private static void setupAlarmManager(Context context) {
        final VpnAlarm vpnAlarm = new VpnAlarm();
        // Cancelling first clears any alarm set earlier with the same intent.
        vpnAlarm.cancelAlarm(context);
        vpnAlarm.setAlarm(context);
    }

    static void checkExpiration(Context context) {
        final MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
        final int timesShown = mobileSecurityPreferences.getVpnDiscontinueNotificationCount();
        final int days = getDaysTillVpnDiscontinue();
        // Shows at most one notification per call. Example: count 0 shows at any day count, making
        // it 1; at 20 days a count of 1 shows, making it 2, and the next day 19 days with count 2
        // shows nothing; at 7 days or fewer count 2 shows, making it 3, after which no case
        // matches.
        if(timesShown == NOT_SHOWN ||
                (days <= 30 && timesShown <= SHOWN_ONE_TIME) ||
                (days <= 7 && timesShown <= SHOWN_TWO_TIMES)) {
            showVpnNotification(context);
            mobileSecurityPreferences.setVpnDiscontinueNotificationCount(timesShown + 1);
        }
    }

    private static void showVpnNotification(Context context) {
        VpnDiscontinueNotification vpnDiscontinueNotification = new VpnDiscontinueNotification();
        vpnDiscontinueNotification.show(context);
    }

    private static int getDaysTillVpnDiscontinue() {
        final Date discontinueDate = new GregorianCalendar(2018, 9, 1).getTime();
        // Day difference between now and the fixed end date, narrowed to int.
        return (int) MyUtil.getDateDiff(new Date(), discontinueDate, TimeUnit.DAYS);
    }
}
