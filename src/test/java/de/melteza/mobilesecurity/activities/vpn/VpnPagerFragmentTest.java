package de.melteza.mobilesecurity.activities.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.Main;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The VPN tab screen: the widget's button, while the VPN is not set up, opens Main on the VPN
 * screen, whose settings tab asks the purchase check and lets the VPN be switched on only while
 * the trial runs.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnPagerFragmentTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Application app = ApplicationProvider.getApplicationContext();

    /** The widget's button, then the screen it opens; returns the VPN switch once the check answered. */
    private Preference openFromTheWidget(long trialLeft) {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        // Past the purchase check: what the trial registration stores (credentials, status
        // REGISTERED and the trial's end).
        prefs.setVpnEmail("user@example.com");
        prefs.setVpnPassword("secret");
        prefs.setVpnPurchaseStatus(VpnPurchaseState.CODES.REGISTERED.getValue());
        prefs.setVpnTrialEndTimestamp(System.currentTimeMillis() + trialLeft);

        app.sendBroadcast(new Intent(app, VPNWidgetProvider.class).setAction("automaticWidgetSyncButtonClick"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Main.class.getName(), opened.getComponent().getClassName());

        Main main = Robolectric.buildActivity(Main.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_old_content) instanceof VpnPagerFragment);
        VpnSettingsFragment settings = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VpnSettingsFragment) {
                settings = (VpnSettingsFragment) fragment;
            }
        }
        // The purchase check answers from the controller's thread.
        Preference status = settings.findPreference("VPN_STATUS");
        String checking = app.getString(R.string.vpn_checking_purchase_status);
        long end = System.currentTimeMillis() + 5000;
        while (checking.contentEquals(status.getTitle()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return settings.findPreference("VPN_ACTIVATED");
    }

    @Test
    public void whileTheTrialRunsTheVpnCanBeSwitchedOn() {
        assertTrue(openFromTheWidget(DAY).isEnabled());
    }

    @Test
    public void anEndedTrialLeavesTheSwitchOff() {
        assertFalse(openFromTheWidget(-DAY).isEnabled());
        assertEquals(VpnPurchaseState.CODES.TRIAL_EXPIRED.getValue(), new MobileSecurityPreferences(app).getVpnPurchaseStatus());
    }
}
