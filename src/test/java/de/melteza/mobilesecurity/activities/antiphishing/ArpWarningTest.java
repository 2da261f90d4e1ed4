package de.melteza.mobilesecurity.activities.antiphishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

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
 * The network warning, started by its intent as the network receiver starts it: the ARP attack
 * warning lets the user stay on the network only after ticking the exception; a new network's
 * question stores the network as queried, and as trusted when the user trusts it, once each.
 */
@RunWith(RobolectricTestRunner.class)
public class ArpWarningTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * The extras the warning reads, with a fixed network: SSID Cafe, BSSID aa:bb:cc:dd:ee:ff.
     */
    private ArpWarning start(boolean newNetwork) {
        Intent intent = new Intent(app, ArpWarning.class).putExtra(ArpWarning.EXTRA_NEW_NETWORK, newNetwork)
                .putExtra(ArpWarning.EXTRA_SSID, "Cafe").putExtra(ArpWarning.EXTRA_BSSID, "aa:bb:cc:dd:ee:ff");
        return Robolectric.buildActivity(ArpWarning.class, intent).setup().get();
    }

    @Test
    public void theAttackWarningLetsTheUserStayOnlyWithTheExceptionTicked() {
        ArpWarning activity = start(false);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(app.getString(R.string.arp_exception_text),
                ((CheckBox) warning.findViewById(R.id.arp_exception_checkbox)).getText().toString());

        // The negative button keeps the user on the network; it stays disabled until the exception
        // box is ticked.
        Button stay = warning.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(stay.isEnabled());
        ((CheckBox) warning.findViewById(R.id.arp_exception_checkbox)).setChecked(true);
        assertTrue(stay.isEnabled());
        stay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Staying closes the activity with the dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTrustedNewNetworkIsStoredOnceAsQueriedAndTrusted() {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        // Runs twice: trusting the same network a second time must not store it again.
        for (int i = 0; i < 2; i++) {
            ArpWarning activity = start(true);
            AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
            question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
        // One entry, SSID$BSSID ending in a backslash, after two runs; queried networks hold the
        // same single entry.
        assertEquals("Cafe$aa:bb:cc:dd:ee:ff\\", prefs.getTrustedNetworks());
        assertEquals("Cafe$aa:bb:cc:dd:ee:ff\\", prefs.getQueriedNetworks());
    }
}
