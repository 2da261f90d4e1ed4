package de.melteza.mobilesecurity.activities.vpn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.jalmelor.pwfvpnsdk.PwfAPIService;
import com.jalmelor.pwfvpnsdk.PwfRetrofitSpiceService;
import com.jalmelor.pwfvpnsdk.standin.VpnApiStandIn;

import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.controller.Controller;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The VPN service: started, it binds the VPN SDK's service, checks its permissions and signs the
 * account in at the VPN API. The API's stand-in refuses every VPN subscription, so the sign-in
 * ends with an expired account and the service's state machine shuts down.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnServiceTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private final List<Enum<?>> outgoing = new CopyOnWriteArrayList<>();
    private VpnApiStandIn api;

    @Before
    public void setUp() throws Exception {
        api = new VpnApiStandIn();
        // Set before any test starts the service.
        System.setProperty("pwfvpn.api.address", api.getAddress());
        // Normal permissions, which the system grants at install.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide. Clearing this keeps later tests from reaching a closed
        // address.
        System.clearProperty("pwfvpn.api.address");
        api.close();
    }

    @Test
    public void theSignInIsRefusedAndTheServiceShutsDown() {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        // The VPN credentials the purchase screen's trial registration stores.
        prefs.setVpnEmail("user@example.com");
        prefs.setVpnPassword("secret");
        // Enabled here so that the reset on shutdown shows in isVpnEnabled turning false.
        prefs.setVpnEnabled(true);
        // The services the VPN service binds, created as the system does on a bind.
        bindable(PwfRetrofitSpiceService.class);
        bindable(PwfAPIService.class);

        // Listening before the start: the state machine runs on the controller's own thread.
        Controller.getInstance().addOutboxHandler(VpnServiceState.STATE_MACHINE_TAG, new Outbox());
        // Start flags 0 and start id 1, as for the first start of a service.
        ServiceController<VpnService> service = Robolectric.buildService(VpnService.class).create().startCommand(0, 1);

        // SHUTDOWN is the last message awaited. INIT_COMPLETED must also have been recorded by
        // then.
        waitFor(VpnServiceState.OUTGOING_MSG.SHUTDOWN);
        assertTrue(outgoing.contains(VpnServiceState.OUTGOING_MSG.INIT_COMPLETED));
        assertTrue(api.getCalls().contains("encrypt_password"));
        assertTrue(api.getCalls().contains("profile"));
        assertFalse(prefs.isVpnEnabled());
        assertFalse(prefs.isVpnServiceInitialized());
        // After destroy the static instance is cleared.
        service.destroy();
        assertNull(VpnService.getInstance());
    }

    private class Outbox implements Handler.Callback {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            // msg.what is read as an ordinal of VpnServiceState.OUTGOING_MSG, so the order of that
            // enum matters.
            outgoing.add(VpnServiceState.OUTGOING_MSG.values()[msg.what]);
            return true;
        }
    }

    /**
     * Polls every 20 ms for up to 20 s, idling the main looper each round. After an interrupt the
     * flag stays set, so each later sleep throws at once and the loop spins until the deadline.
     */
    private void waitFor(Enum<?> message) {
        long end = System.currentTimeMillis() + 20000;
        while (!outgoing.contains(message) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // The failure message lists everything recorded, to show how far the service got.
        assertTrue("no " + message + " in " + outgoing, outgoing.contains(message));
    }

    private void bindable(Class<? extends Service> serviceClass) {
        // A service created through its lifecycle. Binding by an explicit intent for this class
        // then yields this instance's binder.
        Service service = Robolectric.setupService(serviceClass);
        Intent intent = new Intent(app, serviceClass);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, serviceClass), service.onBind(intent));
    }
}
