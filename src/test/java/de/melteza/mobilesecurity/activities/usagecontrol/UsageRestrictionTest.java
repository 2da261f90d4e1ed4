/*
 * Follows usage control from its settings screen to a saved restriction. The first settings row
 * opens UsageControlWeeklySchedulePref, and that screen's toolbar item 102 opens
 * NewLockedLocationActivity. The editor refuses to save with no day chosen: it shows an error
 * dialog and LockedLocation.loadLockedLocations stays empty. Once days are chosen and saved, the
 * resumed schedule must list the restriction with its name and weekdays. Two smaller tests check
 * that typed times survive a pause and resume, and that an over-large overall usage limit is
 * stored as 1440 minutes.
 */
package de.melteza.mobilesecurity.activities.usagecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ApplicationProvider;

import de.melteza.antitheft.lockscreen.AntiTheftDeviceAdminReceiver;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.kidsguard.UsageControlPreferences;
import de.melteza.mobilesecurity.activities.kidsguard.UsageControlWeeklySchedulePref;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** Usage control: from its settings, the weekly schedule gets a restriction for the chosen days. */
@RunWith(RobolectricTestRunner.class)
public class UsageRestrictionTest {

    /**
     * The row view and id come from the adapter itself, so performItemClick gets the same view,
     * position and id a real tap would pass.
     */
    private static void tap(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
    }

    @Test
    public void aRestrictionIsSavedForTheChosenDaysOnly() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Saving needs the device admin and the overlay permission, which the system grants.
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(AntiTheftDeviceAdminReceiver.getComponentName(app));
        ShadowSettings.setCanDrawOverlays(true);

        UsageControlPreferences settings = Robolectric.buildActivity(UsageControlPreferences.class,
                new Intent(app, UsageControlPreferences.class)).setup().get();
        assertTrue(settings.getListView().isShown());
        // The settings list has six rows; row 0 opens the weekly schedule.
        assertEquals(6, settings.getListView().getAdapter().getCount());
        tap(settings.getListView(), 0);
        Intent toSchedule = shadowOf(settings).getNextStartedActivity();
        assertEquals(UsageControlWeeklySchedulePref.class.getName(), toSchedule.getComponent().getClassName());

        ActivityController<UsageControlWeeklySchedulePref> scheduleController = Robolectric.buildActivity(UsageControlWeeklySchedulePref.class, toSchedule).setup();
        UsageControlWeeklySchedulePref schedule = scheduleController.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Lifecycle.State.RESUMED, schedule.getLifecycle().getCurrentState());
        // The list's add item (id 102) in the screen's toolbar.
        Menu scheduleMenu = ((Toolbar) schedule.findViewById(R.id.toolbar)).getMenu();
        assertTrue(scheduleMenu.findItem(102).isVisible());
        assertTrue(scheduleMenu.performIdentifierAction(102, 0));
        // The editor start is queued on the application rather than on the schedule activity, so
        // it is read from the application's shadow.
        Intent toEditor = shadowOf(app).getNextStartedActivity();
        assertEquals(NewLockedLocationActivity.class.getName(), toEditor.getComponent().getClassName());
        // The schedule is paused while the editor is on top; its resume further down is what makes
        // it reload the restrictions.
        scheduleController.pause();

        NewLockedLocationActivity editor = Robolectric.buildActivity(NewLockedLocationActivity.class, toEditor).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) editor.findViewById(R.id.editTextName)).setText("School");
        ViewGroup days = editor.findViewById(R.id.weekday_layout);
        // Seven day toggles; child 0 is Monday and child 2 is Wednesday, as chosen below.
        assertEquals(7, days.getChildCount());
        Toolbar toolbar = editor.findViewById(R.id.toolbar);
        // The third child of the toolbar's button layout is the done button, as on the panic
        // widget's screen.
        View done = ((ViewGroup) toolbar.getMenu().findItem(R.id.btnOk).getActionView().findViewById(R.id.button_layout)).getChildAt(2);

        // No day chosen: the form says so and nothing is stored.
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // startsWith is used because the message begins with the select-a-day error and may carry
        // more text after it.
        assertTrue(message.getText().toString().startsWith(app.getString(R.string.form_error_select_a_day)));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(LockedLocation.loadLockedLocations(app).isEmpty());

        // Monday and Wednesday.
        days.getChildAt(0).performClick();
        days.getChildAt(2).performClick();
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A valid restriction is stored and the editor finishes itself.
        assertTrue(editor.isFinishing());

        scheduleController.resume();
        ListView restrictions = schedule.findViewById(android.R.id.list);
        // Polls at most 200 rounds of 10 ms, about 2 s, until the loader's result has been
        // delivered to the list on the main looper.
        for (int i = 0; i < 200 && restrictions.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10); // the list's loader reads the database off the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        View row = restrictions.getAdapter().getView(0, null, restrictions);
        assertEquals("School", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
        // The chosen days are shown as short names joined by ", ", in weekday order.
        assertEquals("Mon, Wed", ((TextView) row.findViewById(R.id.filter_weekdays)).getText().toString());
    }

    @Test
    public void aNewRestrictionKeepsItsTimesWhenTheEditorIsLeftAndResumed() {
        Application app = ApplicationProvider.getApplicationContext();
        // As the schedule's add item starts the editor.
        ActivityController<NewLockedLocationActivity> controller = Robolectric.buildActivity(NewLockedLocationActivity.class,
                new Intent(app, NewLockedLocationActivity.class).putExtra("lockedLocation",
                        new LockedLocation("", "0000000", 0L, 86400000L, false, "Private"))).setup();
        EditText from = controller.get().findViewById(R.id.editText_from);
        EditText till = controller.get().findViewById(R.id.editText_till);
        from.setText("08:00");
        till.setText("12:30");
        // A pause and resume must not reset the fields from the intent's LockedLocation.
        controller.pause().resume(); // e.g. the location picker was opened before a name was typed
        assertEquals("08:00", from.getText().toString());
        assertEquals("12:30", till.getText().toString());
    }

    @Test
    public void aUsageLimitTooLongForAnIntIsCappedAtADay() {
        Application app = ApplicationProvider.getApplicationContext();
        UsageControlPreferences settings = Robolectric.buildActivity(UsageControlPreferences.class,
                new Intent(app, UsageControlPreferences.class)).setup().get();
        EditTextPreference limit = (EditTextPreference) settings.findPreference("KIDSGUARD_OVERALL_ALLOWED_USAGE_TIME");
        // 99999999999 is larger than Int's maximum of 2147483647. The listener still accepts the
        // change (returns true) and stores 1440, the minutes in one day (24 × 60).
        assertTrue(limit.getOnPreferenceChangeListener().onPreferenceChange(limit, "99999999999"));
        assertEquals("1440", new MobileSecurityPreferences(app).getKidsguardOverallAllowedUsageTimeLimit());
    }
}
