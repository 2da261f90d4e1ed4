package de.melteza.mobilesecurity.activities.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The VPN end-date check: the daily job and its alarm fallback tell the user the VPN is discontinued. */
@RunWith(RobolectricTestRunner.class)
public class VpnDiscontinueTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void theDailyJobPostsTheNoticeAtMostThreeTimes() {
        VpnCheckJob job = Robolectric.buildService(VpnCheckJob.class).create().get();

        // false tells the scheduler the work is already done. The job reads no parameters on this
        // path, so null is passed.
        assertFalse(job.onStartJob(null));

        Notification notice = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.vpn_discontinued_statement_title),
                notice.extras.getString(Notification.EXTRA_TITLE));
        // Each posted notice raises the stored count by one.
        assertEquals(1, new MobileSecurityPreferences(app).getVpnDiscontinueNotificationCount());

        // Clear the shade so a later check shows only what newer runs post.
        notifications().cancelAll();
        job.onStartJob(null);
        job.onStartJob(null);
        assertEquals(3, new MobileSecurityPreferences(app).getVpnDiscontinueNotificationCount());
        notifications().cancelAll();
        // The fourth run finds the count at its cap of 3, posts nothing and leaves the count at 3.
        job.onStartJob(null);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertEquals(3, new MobileSecurityPreferences(app).getVpnDiscontinueNotificationCount());
    }

    @Test
    public void theAlarmFallbackPostsTheNotice() {
        // The alarm receiver posts the same notice once, without the job.
        app.sendBroadcast(new Intent(app, VpnAlarm.class));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void afterTheEndDateNoCheckIsScheduledEvenWithASubscription() {
        // The subscription state the VPN purchase would store, set through the app's own preferences.
        new MobileSecurityPreferences(app).setVpnSubscriptionActive(true);

        // Past the end date this schedules no job and posts nothing, even with the subscription
        // flag set.
        VpnDiscontinueManager.schedulePeriodicCheck(app);

        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertTrue(jobs.getAllPendingJobs().isEmpty());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
