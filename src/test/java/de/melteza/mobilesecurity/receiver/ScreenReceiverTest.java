package de.melteza.mobilesecurity.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Pair;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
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
        WatcherService.stopSpoofChecker();
        if (watcher != null) {
            watcher.destroy();
        }
    }

    private static void connect(WifiManager wifi, String ssid, String bssid, int networkId) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setNetworkId(networkId);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static void screen(Application app, String action) {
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
        cafe.SSID = "\"Cafe\"";
        int cafeId = wifi.addNetwork(cafe);
        connect(wifi, "Cafe", "aa:bb:cc:dd:ee:ff", cafeId);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        watcher = Robolectric.buildService(WatcherService.class).create();

        screen(app, Intent.ACTION_SCREEN_OFF);
        assertFalse(shadowOf(wifi).isNetworkEnabled(cafeId));

        // the phone dropped the network while the screen was off
        connect(wifi, "<unknown ssid>", "02:00:00:00:00:00", -1);
        screen(app, Intent.ACTION_SCREEN_ON);
        assertEquals(Pair.create(cafeId, true), shadowOf(wifi).getLastEnabledNetwork());

        connect(wifi, "Cafe", "aa:bb:cc:dd:ee:ff", cafeId);
        preferences.setTrustedNetworks("Cafe$aa:bb:cc:dd:ee:ff\\");
        screen(app, Intent.ACTION_SCREEN_OFF);
        assertTrue(shadowOf(wifi).isNetworkEnabled(cafeId));
    }
}
