/*
 * Opens the VPN screen the way the home-screen widget does. A broadcast with action
 * automaticWidgetSyncButtonClick to VPNWidgetProvider must start Main showing VpnPagerFragment,
 * whose child VpnSettingsFragment is taken from the pager. open() waits until the status row no
 * longer shows the checking title, since the purchase check answers off the main thread.
 * openFromTheWidget() first stores what a trial registration leaves behind, with the trial end set
 * relative to now; a positive or negative offset decides whether the VPN_ACTIVATED switch is
 * enabled. The registration test redirects the update connection to UpdateServerStandIn through
 * system properties and the default SSL socket factory, and restores all of these in finally.
 */
package de.melteza.mobilesecurity.activities.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.Main;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.um.connection.RandomServer;
import de.melteza.um.standin.UpdateServerStandIn;

import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The VPN tab screen: the widget's button, while the VPN is not set up, opens Main on the VPN
 * screen, whose settings tab asks the purchase check and lets the VPN be switched on only while
 * the trial runs.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnPagerFragmentTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Application app = ApplicationProvider.getApplicationContext();

    /** The VPN switch once the purchase check answered, the trial running for trialLeft. */
    private Preference openFromTheWidget(long trialLeft) {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        // Past the purchase check: what the trial registration stores (credentials, status
        // REGISTERED and the trial's end).
        prefs.setVpnEmail("user@example.com");
        prefs.setVpnPassword("secret");
        prefs.setVpnPurchaseStatus(VpnPurchaseState.CODES.REGISTERED.getValue());
        // With trialLeft = DAY the trial ends 86,400,000 ms after now and is still running. With
        // -DAY it ended a day ago.
        prefs.setVpnTrialEndTimestamp(System.currentTimeMillis() + trialLeft);
        return open().findPreference("VPN_ACTIVATED");
    }

    /** The widget's button, then the screen it opens; returns its settings tab once the check answered. */
    private VpnSettingsFragment open() {
        // An explicit intent to the widget provider, with the action its button sends; idling
        // delivers it and lets the provider start Main.
        app.sendBroadcast(new Intent(app, VPNWidgetProvider.class).setAction("automaticWidgetSyncButtonClick"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Main.class.getName(), opened.getComponent().getClassName());

        Main main = Robolectric.buildActivity(Main.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_old_content) instanceof VpnPagerFragment);
        VpnSettingsFragment settings = null;
        // The loop keeps the last VpnSettingsFragment among the pager's children; if there is
        // none, settings stays null and findPreference below throws.
        for (Fragment fragment : main.getSupportFragmentManager().findFragmentById(R.id.main_old_content).getChildFragmentManager().getFragments()) {
            if (fragment instanceof VpnSettingsFragment) {
                settings = (VpnSettingsFragment) fragment;
            }
        }
        // The purchase check answers from the controller's thread.
        Preference status = settings.findPreference("VPN_STATUS");
        String checking = app.getString(R.string.vpn_checking_purchase_status);
        long end = System.currentTimeMillis() + 5000;
        // Loops for up to 5 s of real time while the title still reads the checking text. Each
        // round idles the main looper to take the answer and yields so the controller's thread can
        // run. contentEquals compares the CharSequence title by content.
        while (checking.contentEquals(status.getTitle()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // One more idle runs whatever the answer posted after it changed the title.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    @Test
    public void whileTheTrialRunsTheVpnCanBeSwitchedOn() {
        assertTrue(openFromTheWidget(DAY).isEnabled());
    }

    @Test
    public void anEndedTrialLeavesTheSwitchOff() {
        assertFalse(openFromTheWidget(-DAY).isEnabled());
        // Opening the screen with an ended trial also rewrites the stored status from REGISTERED
        // to TRIAL_EXPIRED.
        assertEquals(VpnPurchaseState.CODES.TRIAL_EXPIRED.getValue(), new MobileSecurityPreferences(app).getVpnPurchaseStatus());
    }

    @Test
    public void theTrialRegistrationIsRefusedByTheUpdateServer() throws Exception {
        UpdateServerStandIn server = new UpdateServerStandIn("MS_27.0.0_(1)", app.getPackageName() + ".apk", new byte[16], 23);
        // The default SSL socket factory is process-wide, so the original is kept and put back in
        // finally.
        SSLSocketFactory defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // These settings send the update connection to the host from server.getHost(), with
        // clients using the socket factory from server.getClientSocketFactory(); all are undone in
        // finally.
        RandomServer.setUseTestServer(true);
        System.setProperty("um.mirror.pool", "127.0.0.1");
        System.setProperty("um.test.server", server.getHost());
        HttpsURLConnection.setDefaultSSLSocketFactory(server.getClientSocketFactory());
        try {
            // No VPN registration yet: the status row offers it.
            Preference status = open().findPreference("VPN_STATUS");
            Spanned title = (Spanned) status.getTitle();
            assertTrue(title.toString().endsWith(app.getString(R.string.vpn_register_device_action)));
            // With no registration stored, the status title ends with a clickable register action;
            // its span is clicked directly, passing null as the view.
            title.getSpans(0, title.length(), ClickableSpan.class)[0].onClick(null);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog register = (AlertDialog) ShadowDialog.getLatestDialog();
            // The positive button of the register dialog starts the trial registration.
            register.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // The registration signs in at the update server for its VPN login, again after 4
            // seconds; the stand-in refuses both, and after 8 more the screen says it failed.
            String failed = app.getString(R.string.vpn_purchase_registration_failed);
            long end = System.currentTimeMillis() + 20000;
            // Each round advances the main looper by 1 s, so the 4 s retry and the 8 s failure
            // wait fire in simulated time. The 50 ms sleep lets the sign-in threads run. Real time
            // is capped at 20 s.
            while (!failed.equals(message(ShadowDialog.getLatestDialog())) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(50);
            }
            assertEquals(failed, message(ShadowDialog.getLatestDialog()));
            // Exactly two sign-ins reached the server: the first attempt and the one retry.
            assertEquals(2, server.getSignIns());
            // After the failure the status is back to UNREGISTERED and the stored VPN e-mail is
            // cleared to an empty string.
            assertEquals(VpnPurchaseState.CODES.UNREGISTERED.getValue(), new MobileSecurityPreferences(app).getVpnPurchaseStatus());
            assertEquals("", new MobileSecurityPreferences(app).getVpnEmail());
        } finally {
            RandomServer.setUseTestServer(false);
            System.clearProperty("um.mirror.pool");
            System.clearProperty("um.test.server");
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
            server.close();
        }
    }

    /**
     * Returns null when there is no dialog or no message view, so the polling loop's equals check
     * simply fails instead of throwing.
     */
    private static String message(Dialog dialog) {
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
