package de.melteza.mobilesecurity.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.usagecontrol.GDataLockscreenActivity;
import de.melteza.mobilesecurity.receiver.ImsiDeferredFetchReceiver;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older anti-theft's SIM guard: a changed or missing SIM locks the device once, behind the older lock screen. */
@RunWith(RobolectricTestRunner.class)
public class SimChangeServiceTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private MobileSecurityPreferences prefs;

    @Before
    public void setUp() {
        // The EULA consent and the anti-theft settings would store these; the test sets them
        // through the app's preferences. Locking needs usage access, which the system grants.
        prefs = new MobileSecurityPreferences(app);
        prefs.setEulaAccepted(true);
        // The IMSI that the SIM in the device is compared with.
        prefs.storeIMSI("262011234567890");
        prefs.setNotifyOnSimChange(true);
        prefs.setLockOnSimChange(true);
        // This password is later typed on the PIN pad as buttons 1, 3, 5, 7, 9.
        prefs.setAntitheftPassword("13579");
        // A resolvable usage access settings screen, as a real device has.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Reading the SIM state and subscriber id needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void startedWithTheSimTakenOutItLocksTheDeviceOnceBehindTheLockScreen() {
        shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_ABSENT);

        Robolectric.buildService(SimChangeService.class, new Intent(app, SimChangeService.class)).create().startCommand(0, 1);
        // Runs the work the service posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(prefs.isPhoneLockedByAC());
        // The lock waits for a reboot, and the SIM change notice is turned off, so the same
        // missing SIM locks only once.
        assertTrue(prefs.getWaitForReboot());
        assertFalse(prefs.notifyOnSimChange());

        // The older lock screen opens with its PIN pad; the anti-theft password unlocks the device.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GDataLockscreenActivity.class.getName(), started.getComponent().getClassName());
        GDataLockscreenActivity lockScreen = Robolectric.buildActivity(GDataLockscreenActivity.class, started).setup().get();
        assertEquals(Lifecycle.State.RESUMED, lockScreen.getLifecycle().getCurrentState());
        // "13579" typed digit by digit; each button must be visible on the pad.
        for (int button : new int[]{R.id.button1, R.id.button3, R.id.button5, R.id.button7, R.id.button9}) {
            assertTrue(lockScreen.findViewById(button).isShown());
            lockScreen.findViewById(button).performClick();
        }
        lockScreen.findViewById(R.id.buttonUnlock).performClick();
        assertFalse(prefs.isPhoneLockedByAC());
        // A correct password also closes the lock screen.
        assertTrue(lockScreen.isFinishing());
    }

    @Test
    public void theDeferredImsiReadRetriesWhileUnreadableAndActsOnAnotherSim() {
        ImsiDeferredFetchReceiver receiver = new ImsiDeferredFetchReceiver();
        ComponentName component = new ComponentName(app, ImsiDeferredFetchReceiver.class);

        // A null subscriber id stands for an IMSI that cannot be read yet.
        shadowOf(telephony()).setSubscriberId(null);
        // The receiver is enabled as it is for the first deferred read.
        ImsiDeferredFetchReceiver.enable(app, 1);
        // While unreadable, the receiver stays enabled and sets an alarm for the next attempt;
        // nothing locks.
        receiver.onReceive(app, new Intent(app, ImsiDeferredFetchReceiver.class).putExtra("attempt", 1));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(component));
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertFalse(prefs.isPhoneLockedByAC());

        // Differs from the stored IMSI, so the device counts as holding another SIM.
        shadowOf(telephony()).setSubscriberId("262029876543210");
        receiver.onReceive(app, new Intent(app, ImsiDeferredFetchReceiver.class).putExtra("attempt", 2));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the IMSI is read, the receiver turns itself off and acts on the difference by
        // locking.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(component));
        assertTrue(prefs.isPhoneLockedByAC());
    }
}
