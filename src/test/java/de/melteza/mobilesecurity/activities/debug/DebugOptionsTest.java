package de.melteza.mobilesecurity.activities.debug;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.MyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older debug screen, started by its intent: its update job button moves the next periodic update to the given minutes from now. */
@RunWith(RobolectricTestRunner.class)
public class DebugOptionsTest {

    @Test
    public void theUpdateJobButtonSchedulesTheUpdateInTheGivenMinutes() {
        Application app = ApplicationProvider.getApplicationContext();
        DebugOptions debug = Robolectric.buildActivity(DebugOptions.class, new Intent(app, DebugOptions.class)).setup().get();

        ((EditText) debug.findViewById(R.id.debug_options_update_job_minutes)).setText("5");
        // Clock readings taken before and after the click bound the moment the trigger was
        // computed.
        long before = System.currentTimeMillis();
        debug.findViewById(R.id.debug_options_update_job_start).performClick();
        long after = System.currentTimeMillis();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long trigger = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime;
        // 5 minutes is 300000 ms, so the trigger must lie between before + 300000 and after +
        // 300000.
        assertTrue(trigger >= before + MyUtil.minToMs(5) && trigger <= after + MyUtil.minToMs(5));
    }
}
