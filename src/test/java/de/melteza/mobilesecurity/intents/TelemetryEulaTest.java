package de.melteza.mobilesecurity.intents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.util.BasePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The telemetry consent, started by its intent as the scanner and the terms of use start it. */
@RunWith(RobolectricTestRunner.class)
public class TelemetryEulaTest {

    /**
     * This opens the consent, presses the given dialog button and returns the activity once the
     * click has been handled.
     */
    private static TelemetryEula answer(int button) {
        Application app = ApplicationProvider.getApplicationContext();
        TelemetryEula eula = Robolectric.buildActivity(TelemetryEula.class, new Intent(app, TelemetryEula.class)).setup().get();
        // Idling attaches the consent DialogFragment and creates its dialog before it is looked
        // up.
        ShadowLooper.idleMainLooper();
        // A different tag gives null here, and getDialog() then throws a NullPointerException.
        DialogFragment consent = (DialogFragment) eula.getSupportFragmentManager().findFragmentByTag("CONFIRM_TELEMETRY");
        ((AlertDialog) consent.getDialog()).getButton(button).performClick();
        // Idling runs the click's posted work, so the stored answer and finishing can be seen.
        ShadowLooper.idleMainLooper();
        return eula;
    }

    @Test
    public void yesAllowsTelemetryAndCloses() {
        TelemetryEula eula = answer(DialogInterface.BUTTON_POSITIVE);
        // The stored answer is the string "yes", read through a fresh BasePreferences.
        assertEquals("yes", new BasePreferences(eula).getAllowTelemetry());
        assertTrue(eula.isFinishing());
    }
}
