package de.melteza.mobilesecurity.intents;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The older settings, started by their intent: switching the periodic update off stops its alarm, on sets it again. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void thePeriodicUpdateSwitchStopsAndSetsTheUpdateAlarm() {
        Application app = ApplicationProvider.getApplicationContext();
        Preferences settings = Robolectric.buildActivity(Preferences.class, new Intent(app, Preferences.class)).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // This is the framework findPreference of PreferenceActivity, so the settings activity
        // itself holds the checkbox.
        CheckBoxPreference periodicUpdate = (CheckBoxPreference) settings.findPreference("ENABLE_PERIODIC_UPDATE");

        // Switching off first makes the following switch-on a real change, whatever the stored
        // starting state.
        periodicUpdate.setChecked(false);
        periodicUpdate.setChecked(true);
        // peekNextScheduledAlarm is null when no alarm is set, so this shows that switching on set
        // one.
        assertNotNull(alarms.peekNextScheduledAlarm());

        periodicUpdate.setChecked(false);
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
