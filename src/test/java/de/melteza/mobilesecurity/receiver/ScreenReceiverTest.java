package de.melteza.mobilesecurity.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.util.Pair;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.activities.applock.DenyAppAccess;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.database.core.Schema;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The screen receiver, which the running WatcherService registers (as the boot receiver or the
 * setup starts it): with spoof detection and auto-disconnect on, an untrusted WiFi is left while
 * the screen is off and joined again when it goes on; a trusted one is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenReceiverTest {

    private ServiceController<WatcherService> watcher;

    @After
    public void stopWatcher() {
        // The spoof checker and the service outlive a test unless stopped here, and would then act
        // in later tests.
        WatcherService.stopSpoofChecker();
        if (watcher != null) {
            watcher.destroy();
        }
    }

    /**
     * Sets what WifiManager.getConnectionInfo returns; the network id ties it to a configured
     * network.
     */
    private static void connect(WifiManager wifi, String ssid, String bssid, int networkId) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setNetworkId(networkId);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static void screen(Application app, String action) {
        // Idling runs the receiver the service registered before the caller asserts.
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anUntrustedWifiIsLeftWhileTheScreenIsOffAndJoinedWhenItGoesOn() {
        Application app = ApplicationProvider.getApplicationContext();
        MobileSecurityPreferences preferences = new MobileSecurityPreferences(app);
        preferences.setSpoofDetectionActivated(true);
        preferences.setAutoDisconnect(true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration cafe = new WifiConfiguration();
        // Configured SSIDs carry quotes, while the connection info below uses the bare name.
        cafe.SSID = "\"Cafe\"";
        int cafeId = wifi.addNetwork(cafe);
        connect(wifi, "Cafe", "aa:bb:cc:dd:ee:ff", cafeId);
        // The service must see WiFi as connected to act on the screen turning off.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Creating the service registers the screen receiver; without it the screen broadcasts
        // reach nothing.
        watcher = Robolectric.buildService(WatcherService.class).create();

        screen(app, Intent.ACTION_SCREEN_OFF);
        // An untrusted network is disabled, not just disconnected, so it cannot rejoin while the
        // screen is off.
        assertFalse(shadowOf(wifi).isNetworkEnabled(cafeId));

        // the phone dropped the network while the screen was off
        connect(wifi, "<unknown ssid>", "02:00:00:00:00:00", -1);
        screen(app, Intent.ACTION_SCREEN_ON);
        // The pair is the enabled network id and the "disable others" flag: the cafe network is
        // enabled again and chosen over the rest.
        assertEquals(Pair.create(cafeId, true), shadowOf(wifi).getLastEnabledNetwork());

        connect(wifi, "Cafe", "aa:bb:cc:dd:ee:ff", cafeId);
        // The stored form of a trusted network: SSID, '$', BSSID, closed by a backslash.
        preferences.setTrustedNetworks("Cafe$aa:bb:cc:dd:ee:ff\\");
        screen(app, Intent.ACTION_SCREEN_OFF);
        // A trusted network stays enabled when the screen goes off.
        assertTrue(shadowOf(wifi).isNetworkEnabled(cafeId));
    }

    @Test
    public void aProtectedAppBroughtToTheFrontWhileTheScreenIsOnIsDenied() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // the older app lock protects an app, and the system granted usage access
        ContentValues chat = new ContentValues();
        // The app's current app-lock configuration, so the entry counts as protected under it.
        chat.put(Schema.COL_PRA_CONFIGURATION, new MobileSecurityPreferences(app).getApplockConfig());
        chat.put(Schema.COL_PRA_NAME, "Chat");
        chat.put(Schema.COL_PRA_IDENTIFIER, "com.example.chat/.Main");
        DatabaseHelper.getDatabase(app, "test").insert(Schema.TAB_PROTECTEDAPPS, null, chat);
        // The row is written and its handle closed before loadProtectedAppList reads the list.
        DatabaseHelper.close("test");
        WatcherService.loadProtectedAppList(app, true);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.UsageAccessSettings";
        // The same grant of usage access as in SMSReceiverTest.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        watcher = Robolectric.buildService(WatcherService.class).create();
        long now = System.currentTimeMillis();
        // The chat app was last used now and the interval runs 60 seconds ahead, so it is the
        // foreground app when the check looks.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.chat")
                        .setFirstTimeStamp(now - 1000).setLastTimeStamp(now + 60000).setLastTimeUsed(now).build());

        screen(app, Intent.ACTION_SCREEN_ON);

        Intent denial = null;
        // Polls for up to five seconds, 50 ms apart, and ignores any other started activity.
        long end = System.nanoTime() + 5_000_000_000L;
        while (denial == null && System.nanoTime() < end) {
            Thread.sleep(50);
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent() != null && DenyAppAccess.class.getName().equals(started.getComponent().getClassName())) {
                denial = started;
            }
        }
        assertNotNull("not denied", denial);
        // The denial names the protected component exactly as the database stored it.
        assertEquals("com.example.chat/.Main", denial.getStringExtra("protectedComponent"));
    }
}
