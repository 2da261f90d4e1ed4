/*
 * Stores an update interval and a different scan interval in the preferences. It then builds an
 * Update from them, writes it back into the same preferences and checks that the update interval
 * is still the one set.
 */
package de.melteza.mobilesecurity.mms.json;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update settings taken from the preferences carry the update interval back unchanged. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void theUpdateSettingsOfThePreferencesKeepTheUpdateInterval() {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(ApplicationProvider.getApplicationContext());
        prefs.setPeriodicUpdateInterval("3");
        // Giving the scan interval a distinct value means a swap of the two intervals on the round
        // trip would change the checked result.
        prefs.setPeriodicScanInterval("7");

        new Update(prefs).writeTo(prefs);

        assertEquals("3", prefs.getPeriodicUpdateInterval());
    }
}
