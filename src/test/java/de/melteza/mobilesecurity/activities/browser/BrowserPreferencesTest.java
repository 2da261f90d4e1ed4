package de.melteza.mobilesecurity.activities.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The built-in browser's settings, started by their intent: the chosen startup page and the typed
 * specific page are stored; the next opening shows them; Back returns to the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserPreferencesTest {

    @Test
    public void theStartupPageIsStoredShownAgainAndBackReturnsToTheBrowser() {
        Application app = ApplicationProvider.getApplicationContext();
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        Intent intent = new Intent(app, BrowserPreferences.class);

        ActivityController<BrowserPreferences> controller = Robolectric.buildActivity(BrowserPreferences.class, intent).setup();
        BrowserPreferences activity = controller.get();
        EditText url = activity.findViewById(R.id.browser_preferences_startup_specific_url);
        // The URL field is enabled only while the specific-page choice is checked.
        assertFalse(url.isEnabled());
        ((RadioButton) activity.findViewById(R.id.browser_preferences_startup_rb_specific)).setChecked(true);
        assertTrue(url.isEnabled());
        url.setText("http://start.example.org/");
        // Leaving the screen runs pause and stop, so anything saved on the way out is in the
        // preferences before they are read.
        controller.pause().stop().destroy();

        assertEquals(BrowserPreferencesFragment.STARTUP_SPECIFIC, prefs.getBrowserStartupPage());
        assertEquals("http://start.example.org/", prefs.getBrowserSpecificPage());

        // A new activity gets its state from the preferences, so what it shows proves what was
        // stored.
        activity = Robolectric.buildActivity(BrowserPreferences.class, intent).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.browser_preferences_startup_rb_specific)).isChecked());
        assertEquals("http://start.example.org/",
                ((EditText) activity.findViewById(R.id.browser_preferences_startup_specific_url)).getText().toString());

        ((RadioButton) activity.findViewById(R.id.browser_preferences_startup_rb_blank)).setChecked(true);
        // The radio choice is stored as soon as it changes, without leaving the screen.
        assertEquals(BrowserPreferencesFragment.STARTUP_BLANK, prefs.getBrowserStartupPage());

        // Only the key-down event is sent; the screen reacts to Back on it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // Back starts the browser instead of only closing the settings.
        assertEquals(BrowserActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
