/*
 * Drives the web portal registration screen under Robolectric. setUp grants the camera,
 * phone-state and Wi-Fi permissions, makes the anti-theft receiver an active device admin, starts
 * ActionManagerRegisterActivity and fills in the credentials. The tests cover a token filled from
 * a scanned code, activation against a local HTTPS portal followed by a sync run, a business sync
 * that writes anti-theft settings to the database, an unreachable portal, and a screen destroyed
 * while activation is in progress. Network work runs off the main thread, so waitUntil and the
 * inline loops poll for a result while draining the main looper to deliver callbacks. Tests that
 * swap the JVM-wide default SSL socket factory restore it in finally, so later tests get the
 * original.
 */
package de.melteza.webportal.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.antitheft.lockscreen.AntiTheftDeviceAdminReceiver;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mii.MiiPreferences;
import de.melteza.mobilesecurity.intents.ActionManagerRegisterActivity;
import de.melteza.mobilesecurity.mms.json.base.commonreport.Item;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.AntiTheft;
import de.melteza.mobilesecurity.receiver.SMSReceiverTest;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.webportal.android.dto.ClientStatus;
import de.melteza.webportal.standin.WebPortalStandIn;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The web portal registration screen, opened as the anti-theft settings open it
 * (ActionManagerRegisterActivity, whose layout holds RegisterFragment), registering with the web
 * portal stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    /**
     * Kept so a test can drive the activity's lifecycle after setup, as the destroy test does.
     */
    private ActivityController<ActionManagerRegisterActivity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        // Permissions and the active admin are set before buildActivity, so they are already in
        // place when the activity is created.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CHANGE_WIFI_STATE);
        shadowOf(app.getSystemService(DevicePolicyManager.class))
                .setActiveAdmin(new ComponentName(app, AntiTheftDeviceAdminReceiver.class));
        // setup() runs create, start, resume and visible, so the fragment's views exist before
        // findViewById is called.
        controller = Robolectric.buildActivity(ActionManagerRegisterActivity.class).setup();
        activity = controller.get();
        ((EditText) activity.findViewById(R.id.action_portal_user_name)).setText("user");
        ((EditText) activity.findViewById(R.id.action_portal_password)).setText("password");
    }

    @Test
    public void scannedTokenFillsTheFormAndEnablesRegistration() {
        // With only the user name and password filled in, the button starts disabled; the token is
        // what enables it.
        assertFalse(activity.findViewById(R.id.register_button).isEnabled());

        activity.findViewById(R.id.useCamera).performClick();
        // The click is expected to start ScannerActivity for a result. The recorded intent is
        // passed back to receiveResult so the result matches that request.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("gdata://addDevice/A1B2C3")));

        assertEquals("A1B2C3", ((EditText) activity.findViewById(R.id.action_portal_add_token)).getText().toString());
        assertTrue(activity.findViewById(R.id.register_button).isEnabled());
    }

    @Test
    public void tokenRegistersTheDeviceAtThePortalAndTheSyncReportsToIt() throws Exception {
        // Saved before the swap because setDefaultSSLSocketFactory affects every
        // HttpsURLConnection created afterwards in this JVM.
        SSLSocketFactory defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // try-with-resources closes the portal even when an assertion fails inside.
        try (WebPortalStandIn portal = new WebPortalStandIn()) {
            portal.addAccount("user", "password");
            portal.addDeviceToken("A1B2C3");
            // The portal's client factory lets the app's HTTPS connections complete their
            // handshake with the loopback server.
            HttpsURLConnection.setDefaultSSLSocketFactory(portal.getClientSocketFactory());
            // Set before any click, because the app reads the portal address from these
            // preferences.
            new Preferences(activity).setWebPortalAddress(portal.getAddress());
            EditText token = activity.findViewById(R.id.action_portal_add_token);
            TextView error = activity.findViewById(R.id.action_portal_error_message);

            // A token the portal's administrator did not create is refused.
            token.setText("WRONG1");
            activity.findViewById(R.id.register_button).performClick();
            // The activation answers asynchronously; text appearing in the error view shows that
            // the refusal has reached the UI.
            waitUntil(() -> error.getText().length() > 0);
            assertEquals(activity.getString(R.string.ac_server_error), error.getText().toString());
            // A refused token leaves the screen open, so the user can retry with the same form.
            assertFalse(activity.isFinishing());

            token.setText("A1B2C3");
            activity.findViewById(R.id.register_button).performClick();
            // A successful registration closes the activity, which is the only signal waited for
            // before the portal's state is checked.
            waitUntil(activity::isFinishing);

            // This GUID keys the device at the portal, so the same value is used for isRegistered,
            // device() and setDeviceName below.
            String machineName = MiiPreferences.getInstance(activity).getGuid(activity);
            assertTrue(portal.isRegistered(machineName));
            Preferences preferences = new Preferences(activity);
            assertTrue(preferences.isWebPortalEnabled());
            // Registration is expected to start WebPortalSyncService. Robolectric only records the
            // intent, so the test starts the service by hand later.
            Intent sync = shadowOf(activity.getApplication()).getNextStartedService();
            assertEquals(WebPortalSyncService.class.getName(), sync.getComponent().getClassName());

            // An anti-theft event the app logs: a "set device password" SMS with an unsafe code fails.
            MobileSecurityPreferences prefs = new MobileSecurityPreferences(activity);
            // 13579 has to match the anti-theft password for the SMS to be taken as a command, and
            // the command's failure is the report the sync later sends.
            prefs.setAntitheftPassword("13579");
            prefs.setAllowDevicePasswordSet(true);
            // Setting the app's package limits delivery to its own receivers; the PDU comes from
            // SMSReceiverTest's helper in 3gpp format.
            activity.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").setPackage(activity.getPackageName())
                    .putExtra("pdus", new Object[]{SMSReceiverTest.pdu("491701234567", "13579 set device password:1111")})
                    .putExtra("format", "3gpp"), null);
            // Runs the receiver now, so the failure report exists before the sync starts.
            ShadowLooper.idleMainLooper();

            // The administrator names the device; the started sync takes the name and reports to the portal.
            portal.setDeviceName(machineName, "Office phone");
            // startCommand(0, 1) hands the recorded intent to onStartCommand with flags 0 and
            // start id 1.
            Robolectric.buildService(WebPortalSyncService.class, sync).create().startCommand(0, 1);
            WebPortalStandIn.Device device = portal.device(machineName);
            // A non-empty status map shows that the sync has reported, which every following
            // assertion depends on.
            waitUntil(() -> !device.status.isEmpty());

            assertTrue(preferences.getLastWebPortalSync() > 0);
            assertEquals("Office phone", new MobileSecurityPreferences(activity).getMMSName());
            assertEquals(Integer.valueOf(ClientStatus.CLEAN), device.status.get(ClientStatus.TYPE_INFECTED));
            // Checks only that some program version was sent, not which one.
            assertFalse(device.settings.getJSONObject("clientInfo").getString("programVersion").isEmpty());
            assertEquals(AntiTheft.CommonActions.SET_PASSWORD.intValue(), device.antiTheft.getInt("commonAction"));
            // Exactly one report is expected, the failed password command.
            assertEquals(1, device.reports.size());
            assertEquals(Item.MessageIds.SET_PASSWORD_FAIL.intValue(), device.reports.get(0).getInt("messageId"));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
        }
    }

    @Test
    public void businessSyncStoresThePortalsAntiTheftSettingsUnderTheirProfile() throws Exception {
        SSLSocketFactory defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        try (WebPortalStandIn portal = new WebPortalStandIn()) {
            portal.addAccount("user", "password");
            portal.addDeviceToken("A1B2C3");
            HttpsURLConnection.setDefaultSSLSocketFactory(portal.getClientSocketFactory());
            Preferences preferences = new Preferences(activity);
            preferences.setWebPortalAddress(portal.getAddress());
            preferences.setWebPortalUsername("user");
            preferences.setWebPortalPassword("password");
            // Activates directly through WebPortalClient with the stored credentials, bypassing
            // the screen. A 200 response is required before the portal holds a device for the GUID
            // used below.
            assertEquals(200, new WebPortalClient(activity).activate("A1B2C3").getStatusCode());
            preferences.setWebPortalEnabled(true);
            // Switches on the business option, whose sync is expected to store the portal's
            // anti-theft settings by profile.
            new MobileSecurityPreferences(activity).setUiOptionBus(true);
            // The business portal's administrator allows remote lock in the device's profile 7.
            WebPortalStandIn.Device device = portal.device(MiiPreferences.getInstance(activity).getGuid(activity));
            // Profile 7 with the lock action; the query below looks up configuration "7" and
            // expects lock to be 1.
            device.antiTheft = new JSONObject().put("profileId", 7).put("password", "13579")
                    .put("commonAction", AntiTheft.CommonActions.LOCK.intValue()).put("simChangeAction", 0);

            // forceSync only starts the service intent; Robolectric records it, and the next line
            // fetches it.
            WebPortalSyncService.forceSync(activity);
            Intent sync = shadowOf(activity.getApplication()).getNextStartedService();
            Robolectric.buildService(WebPortalSyncService.class, sync).create().startCommand(0, 1);
            waitUntil(() -> !device.status.isEmpty());

            Cursor config = DatabaseHelper.getDatabase(activity, "test")
                    .rawQuery("SELECT lock FROM antitheftconfig WHERE configuration = ?", new String[]{"7"});
            assertTrue(config.moveToFirst());
            assertEquals(1, config.getInt(0));
            config.close();
            DatabaseHelper.close("test");
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
        }
    }

    @Test
    public void unreachablePortalShowsTheServerError() throws Exception {
        int closedPort;
        // Port 0 asks the system for a free port, and closing the socket leaves nothing listening
        // there, so the connection attempt is expected to be refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        new Preferences(activity).setWebPortalAddress("https://127.0.0.1:" + closedPort + "/");
        ((EditText) activity.findViewById(R.id.action_portal_add_token)).setText("A1B2C3");

        activity.findViewById(R.id.register_button).performClick();
        TextView error = activity.findViewById(R.id.action_portal_error_message);
        // Same polling as waitUntil, written inline so the assertion below reports the actual
        // message if the 20 second limit passes.
        long end = System.currentTimeMillis() + 20000;
        while (error.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(activity.getString(R.string.ac_server_error), error.getText().toString());
        // A failed activation must leave the portal switched off.
        assertFalse(new Preferences(activity).isWebPortalEnabled());
    }

    @Test
    public void leavingTheScreenWhileTheActivationRunsDoesNotCrashWhenItFails() throws Exception {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Records any uncaught exception from another thread, so the check at the end can see it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        // Accepts the connection but never answers, so the activation stays pending until the test
        // closes the socket.
        try (ServerSocket portal = new ServerSocket(0)) {
            new Preferences(activity).setWebPortalAddress("https://127.0.0.1:" + portal.getLocalPort() + "/");
            ((EditText) activity.findViewById(R.id.action_portal_add_token)).setText("A1B2C3");
            activity.findViewById(R.id.register_button).performClick();
            // accept blocks until the app connects, which guarantees the request is in progress
            // before the screen is torn down.
            Socket activation = portal.accept();
            // Destroys the activity while activation is still waiting, so its failure arrives
            // after the fragment is gone.
            controller.pause().stop().destroy();
            ShadowLooper.idleMainLooper();

            // The portal drops the connection: the failed activation is handed to the UI thread.
            activation.close();
            long end = System.currentTimeMillis() + 20000;
            // Waits until a crash is recorded or a task is queued on the main looper, which is the
            // failure being handed over; the following idle then runs it.
            while (crash.get() == null && shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            ShadowLooper.idleMainLooper();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        }
        // Checked after the original handler is restored; a null value means no thread failed.
        assertNull(crash.get());
    }

    /**
     * Polls every 20 ms for up to 20 s and drains the main looper each round, so posted callbacks
     * run on the test thread. The final assertTrue fails the test on timeout.
     */
    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
