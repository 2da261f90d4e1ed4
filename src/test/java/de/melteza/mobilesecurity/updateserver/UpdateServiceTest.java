package de.melteza.mobilesecurity.updateserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.receiver.UpdateAlarmReceiver;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystem;

/** The older periodic update: its alarm starts UpdateService, which re-arms the alarm for the next run. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    private final Application context = ApplicationProvider.getApplicationContext();
    private final BasePreferences preferences = new BasePreferences(context);
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        preferences.setEulaAccepted(true);
        preferences.setPeriodicUpdate(true);
        preferences.setPeriodicUpdateWifiOnly(true);
    }

    private void connect(int type) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void runService(Intent intent) {
        Robolectric.buildService(UpdateService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void theAlarmStartsTheUpdateWhichSchedulesTheNextOne() throws Exception {
        connect(ConnectivityManager.TYPE_WIFI);
        new UpdateAlarmReceiver(context).enable();
        alarms.getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());

        long before = ShadowSystem.currentTimeMillis();
        runService(started);

        long last = preferences.getTimeOfLastPeriodicUpdate();
        assertTrue(last >= before);
        assertEquals(last + MyUtil.daysToMs(1), alarms.peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void withoutWifiTheUpdateIsRetriedADayLater() {
        connect(ConnectivityManager.TYPE_MOBILE);
        long before = ShadowSystem.currentTimeMillis();
        runService(new Intent(context, UpdateService.class));

        assertEquals(0L, preferences.getTimeOfLastPeriodicUpdate());
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime >= before + MyUtil.daysToMs(1));
    }

    @Test
    public void switchedOffPeriodicUpdateStopsTheAlarm() {
        connect(ConnectivityManager.TYPE_WIFI);
        new UpdateAlarmReceiver(context).enable();
        preferences.setPeriodicUpdate(false);
        runService(new Intent(context, UpdateService.class));

        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(0L, preferences.getTimeOfLastPeriodicUpdate());
    }
}
