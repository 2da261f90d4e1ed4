package de.melteza.mobilesecurity.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.activities.vpn.VpnPurchaseState;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.um.connection.RandomServer;
import de.melteza.um.standin.UpdateServerStandIn;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The VPN's daily alarm, delivered as the alarm manager does: with no subscription it refreshes
 * the login limit at the update server (its stand-in) and checks the VPN trial again, which ends
 * an expired one; an outstanding store purchase is sent as a renewal, which the stand-in refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnAlarmReceiverTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Kept to restore it, since the default factory is global to the JVM.
     */
    private final SSLSocketFactory defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private UpdateServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new UpdateServerStandIn("MS_27.0.0_(1)", app.getPackageName() + ".apk", new byte[16], 23);
        // The update client is pointed at the local server by static flags and system properties,
        // and HTTPS goes through the server's own socket factory.
        RandomServer.setUseTestServer(true);
        System.setProperty("um.mirror.pool", "127.0.0.1");
        System.setProperty("um.test.server", server.getHost());
        HttpsURLConnection.setDefaultSSLSocketFactory(server.getClientSocketFactory());
    }

    @After
    public void tearDown() {
        RandomServer.setUseTestServer(false);
        System.clearProperty("um.mirror.pool");
        System.clearProperty("um.test.server");
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
        server.close();
    }

    private void alarm() {
        // An explicit component plus the action, as the alarm's intent carries them.
        app.sendBroadcast(new Intent(app, VpnAlarmReceiver.class).setAction("ACTION_CHECK_LICENSE"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAlarmEndsAnExpiredTrial() throws Exception {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        // Past the purchase check: what the trial registration stored, a trial that ended yesterday.
        prefs.setVpnEmail("user@example.com");
        prefs.setVpnPassword("secret");
        prefs.setVpnPurchaseStatus(VpnPurchaseState.CODES.REGISTERED.getValue());
        // 86400000 ms is one day, so the trial ended a day ago.
        prefs.setVpnTrialEndTimestamp(System.currentTimeMillis() - 86400000L);

        alarm();

        // The check runs against the server off the main thread, so the test polls for up to 20
        // seconds until the status changes.
        long end = System.currentTimeMillis() + 20000;
        while (prefs.getVpnPurchaseStatus() == VpnPurchaseState.CODES.REGISTERED.getValue()
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(VpnPurchaseState.CODES.TRIAL_EXPIRED.getValue(), prefs.getVpnPurchaseStatus());
    }

    @Test
    public void aRefusedRenewalLeavesTheSubscriptionOffAndOutstanding() throws Exception {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        // A store purchase whose renewal the update server has not confirmed yet, as the purchase
        // handler stores it.
        prefs.setVpnPurchase("{\"productId\":\"vpn_subscription_month\"}", "c2lnbmF0dXJl");
        prefs.setVpnRenewOutstanding(true);

        alarm();

        long end = System.currentTimeMillis() + 20000;
        while (server.getRenewals().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // The renewal sent carries the stored purchase JSON unchanged.
        assertEquals("{\"productId\":\"vpn_subscription_month\"}", server.getRenewals().get(0));
        // A fixed grace period for the refusal to be handled before checking that nothing changed.
        Thread.sleep(500);
        assertFalse(prefs.isVpnSubscriptionActive());
        assertTrue(prefs.isVpnRenewOutstanding());
    }
}
