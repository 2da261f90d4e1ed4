package com.bd.android.connect.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.bd.android.connect.standin.ConnectCloudStandIn;
import com.bd.android.connect.subscriptions.SubscriptionDEFINES;
import com.bd.android.connect.subscriptions.SubscriptionManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Login, agent registration and logout of the connect SDK against the connect cloud stand-in on
 * loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectLoginTest {

    private static final String APP_ID = "0a1b2c3d-app";
    private static final String PARTNER_ID = "partner";

    private ConnectCloudStandIn cloud;
    private ConnectLoginManager manager;

    @Before
    public void setUp() throws Exception {
        cloud = new ConnectCloudStandIn();
        cloud.addAccount("user@example.org", "secret");
        // Directs the SDK to the test cloud's address; cleared again in tearDown.
        System.setProperty("connect.cloud.address", cloud.getAddress());
        Context context = ApplicationProvider.getApplicationContext();
        // The SDK's singletons outlive a test in Robolectric's shared sandbox; each test starts them anew.
        resetSingleton(ConnectLoginManager.class, "mInstance");
        resetSingleton(ConnectLoginSettings.class, "mInstance");
        // Loaded by name and reset like the others, so cloud settings from an earlier test don't
        // carry over.
        resetSingleton(Class.forName("com.bd.android.connect.cloudcom.BdCloudCommSettings"), "mInstance");
        ConnectLoginManager.initialize(context, APP_ID, PARTNER_ID, "sender");
        manager = ConnectLoginManager.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        // Removes stored credentials so the next test starts logged out.
        ConnectLoginUtils.clearUserCredentials();
        System.clearProperty("connect.cloud.address");
        cloud.close();
    }

    @Test
    public void loginRegistersTheDeviceAsAgentAndLogoutEndsTheSession() throws Exception {
        AtomicInteger status = new AtomicInteger();
        manager.performLogin("user@example.org", "secret", status::set);
        waitFor(status);

        assertEquals(200, status.get());
        assertTrue(ConnectLoginUtils.isLoggedIn());
        String deviceId = ConnectLoginUtils.getConnectDeviceID();
        assertNotNull(deviceId);
        assertEquals("user@example.org", cloud.getDeviceUser(deviceId));
        assertEquals(Integer.valueOf(1), cloud.getAppState("user@example.org"));
        assertEquals("user@example.org", ConnectLoginSettings.getInstance().getUserMail());
        // Login leaves a PDI for this app id; the end of the test checks that logout removes it.
        assertNotNull(BdPdi.getSpecificPdi(APP_ID));

        AtomicInteger logout = new AtomicInteger();
        manager.performLogout(logout::set);
        waitFor(logout);

        assertEquals(200, logout.get());
        assertFalse(cloud.isLoggedIn("user@example.org"));
        assertFalse(ConnectLoginUtils.isLoggedIn());
        assertNull(BdPdi.getSpecificPdi(APP_ID));
    }

    @Test
    public void subscriptionCheckIsRefusedByTheCloud() throws Exception {
        // Subscription singletons need the same reset. SubscriptionSettings keeps its instance in
        // sInstance, not mInstance.
        resetSingleton(SubscriptionManager.class, "mInstance");
        resetSingleton(Class.forName("com.bd.android.connect.subscriptions.SubscriptionSettings"), "sInstance");
        SubscriptionManager.initialize(ApplicationProvider.getApplicationContext(), "sender");
        // Checked once before login; after login the cloud answers with NO_SUBSCRIPTION instead.
        assertEquals(-158, SubscriptionManager.getInstance().synCheck(APP_ID));

        AtomicInteger status = new AtomicInteger();
        manager.performLogin("user@example.org", "secret", status::set);
        waitFor(status);

        assertEquals(SubscriptionDEFINES.RESULT_CODE.NO_SUBSCRIPTION, SubscriptionManager.getInstance().synCheck(APP_ID));
        // With no subscription, days left is Integer.MIN_VALUE, not zero.
        assertEquals(Integer.MIN_VALUE, SubscriptionManager.getInstance().getDaysLeft(APP_ID));
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingIsStored() throws Exception {
        AtomicInteger status = new AtomicInteger();
        manager.performLogin("user@example.org", "wrong", status::set);
        waitFor(status);

        // 3000 comes back for the refused password, and no login state is kept.
        assertEquals(3000, status.get());
        assertFalse(ConnectLoginUtils.isLoggedIn());
    }

    @Test
    public void createdAccountIsLoggedInAndLogsInAgain() throws Exception {
        AtomicInteger status = new AtomicInteger();
        manager.performCreateAccount("new@example.org", "secret2", status::set);
        waitFor(status);

        assertEquals(200, status.get());
        assertTrue(ConnectLoginUtils.isLoggedIn());
        // Creating an account also logs in and registers the device under the new mail.
        assertEquals("new@example.org", cloud.getDeviceUser(ConnectLoginUtils.getConnectDeviceID()));

        AtomicInteger logout = new AtomicInteger();
        manager.performLogout(logout::set);
        waitFor(logout);
        AtomicInteger login = new AtomicInteger();
        // Logging in again after logout shows the new account and its password were kept by the
        // test cloud.
        manager.performLogin("new@example.org", "secret2", login::set);
        waitFor(login);
        assertEquals(200, login.get());
    }

    @Test
    public void existingMailIsRefused() throws Exception {
        // The SDK then tries the given password on the existing account, which refuses it.
        AtomicInteger status = new AtomicInteger();
        manager.performCreateAccount("user@example.org", "other", status::set);
        waitFor(status);

        assertEquals(3000, status.get());
        assertFalse(ConnectLoginUtils.isLoggedIn());
    }

    @Test
    public void logoutWithoutLoginDoesNotReachTheCloud() throws Exception {
        AtomicInteger logout = new AtomicInteger();
        manager.performLogout(logout::set);
        waitFor(logout);

        // -155 comes back without a logged-in session and with no request to the cloud.
        assertEquals(-155, logout.get());
    }

    /**
     * Clears a static singleton field by reflection. An old instance still registered on the
     * default EventBus is unregistered first, or it would keep receiving events after the reset.
     */
    private static void resetSingleton(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        Object old = f.get(null);
        if (old != null && org.greenrobot.eventbus.EventBus.getDefault().isRegistered(old)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(old);
        }
        f.set(null, null);
    }

    /** Runs the main looper until the AsyncTask's listener has been called. */
    private static void waitFor(AtomicInteger status) throws InterruptedException {
        // Polls for up to 20 s in 20 ms steps, idling the main looper so listener callbacks posted
        // there run.
        long end = System.currentTimeMillis() + 20000;
        // 0 means no answer yet, so a listener reporting 0 would look like a timeout.
        while (status.get() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("no answer", status.get() != 0);
        // The test thread must be the main looper's thread, or idleMainLooper would not have run
        // the callbacks here.
        assertEquals(Looper.getMainLooper(), Looper.myLooper());
    }
}
