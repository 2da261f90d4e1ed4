package de.melteza.mobilesecurity.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/** The subscription recheck that TaskSubscriptionData schedules while a subscription is pending. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionStateReceiverTest {

    @Test
    public void theRecheckAlarmReachesTheDeclaredReceiver() {
        Application app = ApplicationProvider.getApplicationContext();
        // 300000 ms is five minutes.
        long inFiveMinutes = System.currentTimeMillis() + 300000;
        new SubscriptionStateReceiver(app).enable(inFiveMinutes);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm is set for the exact time passed to enable.
        assertEquals(inFiveMinutes, alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // Resolving through the manifest proves the alarm's intent reaches the declared receiver
        // when it fires.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(fired, 0);
        assertEquals(SubscriptionStateReceiver.class.getName(), receivers.get(0).activityInfo.name);
    }
}
