package de.melteza.mobilesecurity.activities.usagecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.kidsguard.UsageControlWeeklySchedulePref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Usage control: the weekly schedule's list adds a new restriction in its editor. */
@RunWith(RobolectricTestRunner.class)
public class UsageRestrictionTest {

    @Test
    public void theScheduleListsAddItemOpensTheEditorWithANewFullDayRestriction() {
        Application app = ApplicationProvider.getApplicationContext();
        UsageControlWeeklySchedulePref schedule = Robolectric.buildActivity(UsageControlWeeklySchedulePref.class,
                new Intent(app, UsageControlWeeklySchedulePref.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(schedule.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UsageRestrictionListFragment);

        // The list's add item (id 102).
        assertTrue(shadowOf(schedule).clickMenuItem(102));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NewLockedLocationActivity.class.getName(), started.getComponent().getClassName());
        LockedLocation restriction = started.getParcelableExtra("lockedLocation");
        assertNotNull(restriction);
        assertEquals(86400000L, restriction.getEndTime());

        NewLockedLocationActivity editor = Robolectric.buildActivity(NewLockedLocationActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NewLockedLocationFragment form = (NewLockedLocationFragment) editor.getSupportFragmentManager().findFragmentById(R.id.content);
        // Nothing edited: back leaves without storing.
        form.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
