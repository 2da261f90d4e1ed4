package com.bd.android.connect.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.bd.android.connect.login.ConnectLoginManager;
import com.bd.android.connect.login.ConnectLoginUtils;
import com.bd.android.connect.standin.ConnectCloudStandIn;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A GCM push, as GCM delivers it to the manifest's GCMReceiver, reaches the connect SDK's account
 * receiver that ConnectLoginManager registers for the logged-in agent.
 */
@RunWith(RobolectricTestRunner.class)
public class GCMReceiverTest {

    /**
     * Passed to initialize below. The test shows that a push reaches the account receiver when its
     * target app id is this id plus ".agent", and not for another app id.
     */
    private static final String PARTNER_ID = "partner";

    private ConnectCloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new ConnectCloudStandIn();
        cloud.addAccount("user@example.org", "secret");
        System.setProperty("connect.cloud.address", cloud.getAddress());
        // The SDK's singletons outlive a test in Robolectric's shared sandbox; each test starts them anew.
        resetSingleton(ConnectLoginManager.class, "mInstance");
        resetSingleton(Class.forName("com.bd.android.connect.login.ConnectLoginSettings"), "mInstance");
        resetSingleton(Class.forName("com.bd.android.connect.cloudcom.BdCloudCommSettings"), "mInstance");
        ConnectLoginManager.initialize(ApplicationProvider.getApplicationContext(), "0a1b2c3d-app", PARTNER_ID, "sender");
    }

    @After
    public void tearDown() throws Exception {
        // Drops the stored login so the next test's login starts from a logged-out state.
        ConnectLoginUtils.clearUserCredentials();
        System.clearProperty("connect.cloud.address");
        cloud.close();
    }

    @Test
    public void accountChangePushForTheAgentUpdatesTheAccountMail() throws Exception {
        AtomicInteger status = new AtomicInteger();
        ConnectLoginManager.getInstance().performLogin("user@example.org", "secret", status::set);
        // Login answers through the callback. This loop pumps the main looper until a status is
        // set or 20 seconds pass; 0 is the AtomicInteger default and means no answer yet.
        long end = System.currentTimeMillis() + 20000;
        while (status.get() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(200, status.get());

        // A push for another app id must leave the mail as it was. It is checked first so the
        // later change can only come from the matching push.
        sendGcmPush("other.agent", "other@example.org");
        assertEquals("user@example.org", ConnectLoginUtils.getUserMail());

        sendGcmPush(PARTNER_ID + ".agent", "new@example.org");
        assertEquals("new@example.org", ConnectLoginUtils.getUserMail());
        assertTrue(ConnectLoginUtils.isLoggedIn());
    }

    private static void sendGcmPush(String targetAppId, String newMail) throws Exception {
        JSONObject fields = new JSONObject()
                .put("event", "account_changed")
                .put("event_params", new JSONObject().put("new_email", newMail))
                .put("connect_target", new JSONObject().put("app_id", targetAppId).put("device_id", "device"))
                .put("connect_source", new JSONObject().put("app_id", "portal").put("device_id", "cloud"));
        // This is the action the manifest's GCMReceiver takes pushes on. The account event travels
        // as JSON in the "app_fields" extra.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("app_fields", fields.toString());
        Context context = ApplicationProvider.getApplicationContext();
        context.sendBroadcast(push);
        // sendBroadcast only queues delivery. Idling the main looper runs the receivers before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void resetSingleton(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        Object old = f.get(null);
        // An instance still registered on the default EventBus stays reachable and keeps receiving
        // events, so it is unregistered before its field is cleared.
        if (old != null && org.greenrobot.eventbus.EventBus.getDefault().isRegistered(old)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(old);
        }
        f.set(null, null);
    }
}
