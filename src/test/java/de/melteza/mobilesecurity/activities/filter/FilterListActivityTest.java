/*
 * These tests insert FilterGroups for the current call filter configuration into the database,
 * start FilterListActivity with a title extra, and wait for its loader by polling: sleep 10 ms,
 * drain the main looper, at most 200 times. They then check a row's title and the
 * NewFilterActivity its click opens. They also check the collision dialog tagged DISABLE_DIALOG
 * that switching on the blacklist Night raises, that dialog's removal on recreation, and a
 * recycled row of the group whose id was stored with setMMSIncomingId. group,
 * startWithGroupsLoaded, rowOf and switchOnCollidingGroup share these steps.
 */
package de.melteza.mobilesecurity.activities.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The call filter's list, started by its intent: it lists the filter groups of the current call
 * filter configuration; a group's row opens the group's contact selection.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterListActivityTest {

    @Test
    public void theConfigurationsGroupsAreListedAndARowOpensItsContactSelection() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Groups are built for the configuration the preferences currently hold, because the list
        // shows that configuration's groups.
        String config = new MobileSecurityPreferences(app).getCallfilterConfig();
        FilterGroup work = new FilterGroup("Work", config, 0L, 86400000L, "1111111", true, true);
        work.setIsIncoming(true);
        // The group is stored before the activity starts, so the loader's read can find it.
        work.insertIntoDB(app);

        FilterListActivity activity = Robolectric.buildActivity(FilterListActivity.class,
                new Intent(app, FilterListActivity.class).putExtra("title", "Call filter")).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // The loop runs at most 200 rounds of 10 ms and ends once a row appears; the assertion
        // below fails if none did.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10); // the loader reads the database off the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Work", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());

        row.performClick();
        // The shadow application records the start, so the editor intent can be read without
        // running the editor.
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(NewFilterActivity.class.getName(), edit.getComponent().getClassName());
        // The group travels as a Parcelable extra, and its name must survive the round trip.
        FilterGroup group = edit.getParcelableExtra("filterGroup");
        assertEquals("Work", group.getName());

        // Started from that same intent, the selection screen must put a fragment into its content
        // view.
        NewFilterActivity selection = Robolectric.buildActivity(NewFilterActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(selection.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    /**
     * This polls until at least count rows are listed and then requires exactly count, so an extra
     * row fails here.
     */
    private static ActivityController<FilterListActivity> startWithGroupsLoaded(Application app, int count)
            throws Exception {
        ActivityController<FilterListActivity> controller = Robolectric.buildActivity(FilterListActivity.class,
                new Intent(app, FilterListActivity.class).putExtra("title", "Call filter")).setup();
        ListView list = controller.get().findViewById(android.R.id.list);
        for (int i = 0; i < 200 && list.getAdapter().getCount() < count; i++) {
            Thread.sleep(10); // the loader reads the database off the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getCount());
        return controller;
    }

    /**
     * This inserts a group for the current configuration and returns it, so tests can use its id.
     * activated and blacklist go to the constructor's sixth and seventh arguments.
     */
    private static FilterGroup group(Application app, String name, boolean activated, boolean blacklist) {
        String config = new MobileSecurityPreferences(app).getCallfilterConfig();
        FilterGroup group = new FilterGroup(name, config, 0L, 86400000L, "1111111", activated, blacklist);
        group.setIsIncoming(true);
        group.insertIntoDB(app);
        return group;
    }

    /**
     * Rows are found by group name rather than position, since the test does not fix the loader's
     * order. A given convertView is rebound to the named group, and a missing name fails with an
     * AssertionError.
     */
    private static android.view.View rowOf(ListView list, String name, android.view.View convertView) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((FilterGroup) list.getAdapter().getItem(i)).getName().equals(name)) {
                return list.getAdapter().getView(i, convertView, list);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Switches the blacklist "Night" on while the whitelists collide with it; the dialog shows. */
    private static ActivityController<FilterListActivity> switchOnCollidingGroup(Application app) throws Exception {
        // Exactly three groups must be inserted before this is called.
        ActivityController<FilterListActivity> controller = startWithGroupsLoaded(app, 3);
        ListView list = controller.get().findViewById(android.R.id.list);
        ((SwitchCompat) rowOf(list, "Night", null).findViewById(R.id.switchOnOff)).performClick();
        // Draining the looper adds the dialog fragment before the caller looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void aCollisionThatABusinessFilterBlocksLeavesTheGroupSwitchedOff() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The Business group's id is stored through setMMSIncomingId before the list opens.
        new MobileSecurityPreferences(app).setMMSIncomingId(group(app, "Business", true, false).getId());
        group(app, "Family", true, false);
        FilterGroup night = group(app, "Night", false, true);
        FilterListActivity activity = switchOnCollidingGroup(app).get();

        // The dialog is found by its fragment tag, and then its positive button is clicked.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DISABLE_DIALOG");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reloaded from the database, Night must still be off after the positive button.
        assertFalse(FilterGroup.loadFilterGroupById(app, night.getId()).getIsActivated());
    }

    @Test
    public void theCollisionDialogIsDroppedWhenTheScreenIsRecreated() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        group(app, "Family", true, false);
        group(app, "Work", true, false);
        group(app, "Night", false, true);
        ActivityController<FilterListActivity> controller = switchOnCollidingGroup(app);
        // This confirms the dialog is shown before recreation, so its absence afterwards comes
        // from the recreation.
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("DISABLE_DIALOG"));

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the activity holds no fragment under the dialog tag.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("DISABLE_DIALOG"));
    }

    @Test
    public void aRecycledRowOfABusinessFilterOpensNoEditor() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        new MobileSecurityPreferences(app).setMMSIncomingId(group(app, "Business", true, false).getId());
        group(app, "Work", true, false);
        ListView list = startWithGroupsLoaded(app, 2).get().findViewById(android.R.id.list);

        // The Work row built first is passed as convertView, so the adapter rebinds a recycled
        // view to Business.
        android.view.View row = rowOf(list, "Business", rowOf(list, "Work", null));
        row.findViewById(R.id.relativeLayoutRoot).performClick();
        // No activity is started, so the shadow has no next intent.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
