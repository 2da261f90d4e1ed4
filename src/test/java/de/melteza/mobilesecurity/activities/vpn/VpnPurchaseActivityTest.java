package de.melteza.mobilesecurity.activities.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The VPN purchase screen, started by its intent with the dialog to show: without the Play
 * Store's billing it says so and closes; with it, a subscription goes to the store, whose
 * stand-in answers unpaid, so the VPN subscription stays inactive.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnPurchaseActivityTest {

    /**
     * Each test runs against Robolectric's application, whose package manager offers only what the
     * test registers.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Starts the screen through its intent. The main looper is then idled so that work posted
     * during setup has run before the caller looks for the dialog.
     */
    private VpnPurchaseActivity start(VpnPurchaseHandler.DialogType type) {
        // The extra carries the enum constant's name, so renaming a DialogType constant changes
        // what the activity receives.
        Intent intent = new Intent(app, VpnPurchaseActivity.class)
                .putExtra(VpnPurchaseActivity.EXTRA_DIALOG_TYPE, type.name());
        VpnPurchaseActivity activity = Robolectric.buildActivity(VpnPurchaseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void withoutThePlayStoreItAsksToInstallItAndCloses() {
        // No billing service is registered in this test, so the screen takes the path without the
        // Play Store.
        VpnPurchaseActivity activity = start(VpnPurchaseHandler.DialogType.SUBSCRIBE);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.vpn_install_play_services_first), message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Finishing only follows once the click's posted work has run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSubscriptionGoesToTheStoreWhichAnswersUnpaid() throws Exception {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        // Past the purchase check: the trial registration's status REGISTERED.
        prefs.setVpnPurchaseStatus(VpnPurchaseState.CODES.REGISTERED.getValue());
        // The Play Store with its billing service, as on a device.
        ComponentName billing = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        // Both the service and an intent filter for its BIND action are registered, so a lookup by
        // that action finds the service.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(billing);
        shadowOf(app.getPackageManager()).addIntentFilterForService(billing,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));

        start(VpnPurchaseHandler.DialogType.SUBSCRIBE);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.vpn_purchase_subscribe_message), message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store answers on its own thread.
        Thread.sleep(500);
        // Idled after the fixed wait, so any answer posted back to the main thread within 500 ms
        // has been handled.
        shadowOf(Looper.getMainLooper()).idle();

        // An unpaid answer leaves all three values as they were before the click.
        assertFalse(prefs.isVpnSubscriptionActive());
        assertFalse(prefs.isVpnRenewOutstanding());
        assertEquals(VpnPurchaseState.CODES.REGISTERED.getValue(), prefs.getVpnPurchaseStatus());
    }
}
