package de.melteza.mobilesecurity.activities.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.controller.Controller;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The VPN's purchase check: a CHECK starts the VPN service while the trial runs or a subscription
 * is active, and stops it once they ended.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnPurchaseStateTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The long literal keeps the whole
     * product in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Application app = ApplicationProvider.getApplicationContext();
    private final List<Enum<?>> outgoing = new CopyOnWriteArrayList<>();

    /**
     * The trial's end is relative to now, so a negative argument puts it in the past.
     */
    private MobileSecurityPreferences registeredForTrialEndingIn(long millis) {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        // What the trial registration stores: credentials, status REGISTERED and the trial's end.
        prefs.setVpnEmail("user@example.com");
        prefs.setVpnPassword("secret");
        prefs.setVpnPurchaseStatus(VpnPurchaseState.CODES.REGISTERED.getValue());
        prefs.setVpnTrialEndTimestamp(System.currentTimeMillis() + millis);
        return prefs;
    }

    private void check() {
        // The outbox handler is added before CHECK is sent, so the first outgoing message cannot
        // be missed.
        VpnPurchaseState.initStateMachine(app);
        Controller.getInstance().addOutboxHandler(VpnPurchaseState.STATE_MACHINE_TAG, new Outbox());
        Controller.getInstance().sendMessage(VpnPurchaseState.STATE_MACHINE_TAG, VpnPurchaseState.INCOMING_MSG.CHECK);
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for the first outgoing message, then returns either way. A timeout shows
        // as outgoing.get(0) failing in the caller.
        while (outgoing.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aRunningTrialStartsTheVpnService() {
        registeredForTrialEndingIn(DAY);

        check();

        assertEquals(VpnPurchaseState.OUTGOING_MSG.REGISTERED, outgoing.get(0));
        // The state starts the service right after telling its outbox.
        long end = System.currentTimeMillis() + 5000;
        // The peek does not consume the started service. The loop yields instead of idling,
        // because starting the service does not depend on the main looper here.
        while (shadowOf(app).peekNextStartedService() == null && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        // This call consumes the intent, so the later null checks see only services started
        // afterwards.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VpnService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anEndedTrialOrSubscriptionStartsNothing() {
        MobileSecurityPreferences prefs = registeredForTrialEndingIn(-DAY);

        check();

        assertEquals(VpnPurchaseState.OUTGOING_MSG.TRIAL_EXPIRED, outgoing.get(0));
        assertEquals(VpnPurchaseState.CODES.TRIAL_EXPIRED.getValue(), prefs.getVpnPurchaseStatus());
        assertNull(shadowOf(app).getNextStartedService());

        // A subscription that the store no longer reports active ends the same way.
        outgoing.clear();
        prefs.setVpnPurchaseStatus(VpnPurchaseState.CODES.SUBSCRIBED.getValue());
        prefs.setVpnSubscriptionActive(false);
        check();
        assertTrue(outgoing.contains(VpnPurchaseState.OUTGOING_MSG.SUBSCRIPTION_EXPIRED));
        assertNull(shadowOf(app).getNextStartedService());
    }

    private class Outbox implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.what is read as an ordinal of OUTGOING_MSG, so reordering that enum changes what
            // the test records.
            outgoing.add(VpnPurchaseState.OUTGOING_MSG.values()[msg.what]);
            return true;
        }
    }
}
