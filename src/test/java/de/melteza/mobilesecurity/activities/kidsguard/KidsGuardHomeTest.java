package de.melteza.mobilesecurity.activities.kidsguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The kids guard's home screen keeps the toddler on it while the toddler mode is on, and goes away once it is off. */
@RunWith(RobolectricTestRunner.class)
public class KidsGuardHomeTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    private KidsGuardHome start() {
        // The app lock's deny screen starts it this way when a toddler opens a blocked app.
        return Robolectric.buildActivity(KidsGuardHome.class, new Intent(app, KidsGuardHome.class)).setup().get();
    }

    @Test
    public void withTheToddlerModeOnBackDoesNotLeaveIt() {
        // The kids guard settings would switch it on; the test sets it through the app's preferences.
        new MobileSecurityPreferences(app).setKidsguardToddlerActive(true);
        // With the toddler mode on, the screen must not be left by Back.
        KidsGuardHome home = start();
        home.onBackPressed();
        // Back is swallowed, so the activity is not finishing.
        assertFalse(home.isFinishing());
    }

    @Test
    public void withTheToddlerModeOffItSwitchesItselfOffAndCloses() {
        new MobileSecurityPreferences(app).setKidsguardToddlerActive(false);
        // With the mode off, the screen finishes during setup, without any user action.
        KidsGuardHome home = start();
        assertTrue(home.isFinishing());
        // It disables its own component, so the system no longer offers it until it is enabled
        // again.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, KidsGuardHome.class)));
    }
}
