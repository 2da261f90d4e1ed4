package de.melteza.mobilesecurity.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The receiver of connection changes, as the manifest declares it: with spoof detection on, a
 * WiFi not seen before is asked about once; the answer "yes" makes it trusted and removes the
 * question, and the network is not asked about again.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    @After
    public void stopSpoofChecker() {
        WatcherService.stopSpoofChecker();
    }

    @Test
    public void aNewWifiIsAskedAboutOnceAndYesTrustsIt() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MobileSecurityPreferences preferences = new MobileSecurityPreferences(app);
        preferences.setSpoofDetectionActivated(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        Notification question = shadowOf(notifications).getNotification(99991111);
        assertEquals(2, question.actions.length);
        question.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("HomeNet$aa:bb:cc:dd:ee:ff\\", preferences.getTrustedNetworks());
        assertEquals("HomeNet$aa:bb:cc:dd:ee:ff\\", preferences.getQueriedNetworks());
        assertNull(shadowOf(notifications).getNotification(99991111));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(99991111));
    }
}
