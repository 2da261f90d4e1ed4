package de.melteza.mobilesecurity.activities.vpn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The VPN widget's button switches the VPN on and off, only while the VPN may be used. */
@RunWith(RobolectricTestRunner.class)
public class VPNWidgetProviderTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    private void click() {
        // This is the action the widget's button sends. The explicit component delivers it to this
        // provider only.
        app.sendBroadcast(new Intent(app, VPNWidgetProvider.class).setAction("automaticWidgetSyncButtonClick"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theButtonSwitchesTheVpnOnAndOff() {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        // Past the purchase check: registered for the trial, as the trial registration stores it.
        prefs.setVpnPurchaseStatus(VpnPurchaseState.CODES.REGISTERED.getValue());
        // Enabling alone is not enough. The second test shows the click does nothing without a
        // purchase status.
        prefs.setVpnEnabled(true);

        click();
        assertTrue(prefs.isVpnActivated());
        assertTrue(prefs.shouldVPNWidgetDisplayOn());

        // A second click switches the VPN back off.
        click();
        assertFalse(prefs.isVpnActivated());
    }

    @Test
    public void withoutTrialOrSubscriptionTheButtonLeavesTheVpnOff() {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        prefs.setVpnEnabled(true);

        click();

        // With no purchase status stored, the click leaves the VPN off.
        assertFalse(prefs.isVpnActivated());
    }
}
