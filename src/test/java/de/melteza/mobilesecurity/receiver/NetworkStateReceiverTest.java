package de.melteza.mobilesecurity.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The receiver of connection changes, as the manifest declares it: with spoof detection on, a
 * WiFi not seen before is asked about once; the answer "yes" makes it trusted and removes the
 * question, and the network is not asked about again. A periodic update that is due starts a few
 * minutes after the connection.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    @After
    public void stopSpoofChecker() {
        // The spoof checker started by a connection would otherwise keep running into the next
        // test.
        WatcherService.stopSpoofChecker();
    }

    @Test
    public void aNewWifiIsAskedAboutOnceAndYesTrustsIt() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MobileSecurityPreferences preferences = new MobileSecurityPreferences(app);
        // Without spoof detection no new network is asked about.
        preferences.setSpoofDetectionActivated(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // The question is looked up under the id the receiver posts it with; it offers two
        // actions, and the first one is "yes".
        Notification question = shadowOf(notifications).getNotification(99991111);
        assertEquals(2, question.actions.length);
        question.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        // Each network is stored as SSID and BSSID joined by '$' and ended by a backslash:
        // "HomeNet$aa:bb:cc:dd:ee:ff\".
        assertEquals("HomeNet$aa:bb:cc:dd:ee:ff\\", preferences.getTrustedNetworks());
        // The network is also marked as queried, which keeps it from being asked about again.
        assertEquals("HomeNet$aa:bb:cc:dd:ee:ff\\", preferences.getQueriedNetworks());
        assertNull(shadowOf(notifications).getNotification(99991111));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The second connection to the same network brings no new question.
        assertNull(shadowOf(notifications).getNotification(99991111));
    }

    /**
     * Finds the alarm whose pending intent targets UpdateAlarmReceiver; alarms without a pending
     * intent are skipped. Returns null if none is set.
     */
    private static ShadowAlarmManager.ScheduledAlarm updateAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && UpdateAlarmReceiver.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void aDuePeriodicUpdateStartsAFewMinutesAfterTheConnection() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BasePreferences preferences = new BasePreferences(app);
        // The EULA must be accepted, and periodic update switched on for any network, before a
        // connection may schedule an update.
        preferences.setEulaAccepted(true);
        preferences.setPeriodicUpdate(true);
        preferences.setPeriodicUpdateWifiOnly(false);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // updated an hour ago: not due
        preferences.setTimeOfLastPeriodicUpdate(System.currentTimeMillis() - 3600000L);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(updateAlarm(alarms));

        // A last update at time 0 is always due.
        preferences.setTimeOfLastPeriodicUpdate(0L);
        long connected = System.currentTimeMillis();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm update = updateAlarm(alarms);
        long delay = update.getTriggerAtMs() - connected;
        // 180,000 ms = 3 min, with up to 10 s of slack for the time the broadcast takes.
        assertTrue("delay " + delay, delay >= 180000L && delay < 190000L);

        update.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The alarm's receiver starts the update service by class name.
        assertEquals("de.melteza.mobilesecurity.updateserver.UpdateService", shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
