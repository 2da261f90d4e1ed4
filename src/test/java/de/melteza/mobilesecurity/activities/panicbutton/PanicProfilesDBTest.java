package de.melteza.mobilesecurity.activities.panicbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The panic widgets find their profile by widget id and act on its actions by type. */
@RunWith(RobolectricTestRunner.class)
public class PanicProfilesDBTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * The title is the typeIndex-th entry of panic_button_profiles. The test below checks that
     * TYPE read back equals that index.
     */
    private PanicAction action(int profileId, int typeIndex, String contact) {
        PanicAction action = new PanicAction();
        action.setTitle(context, context.getResources().getStringArray(R.array.panic_button_profiles)[typeIndex]);
        action.setContact(contact);
        action.setHeader("Help");
        action.setContent("Please call me");
        action.setProfileId(profileId);
        return action;
    }

    @Test
    public void widgetProfileAndItsActionsAreReadBackWithTheirType() {
        PanicProfilesDB db = new PanicProfilesDB(context);
        int id = (int) db.addPanicProfile(new PanicProfile(0, "Home", 2, 41));
        // The first action is added first, and the assertions below expect actions back in the
        // order they were added.
        db.addPanicAction(action(id, 0, "parent@example.org"));
        db.addPanicAction(action(id, 1, "+4915112345678"));

        // This looks up by widget id, not by row id. A widget id with no profile gives null.
        PanicProfile profile = db.getPanicProfileByWidgetId(41);
        assertEquals("Home", profile.getTitle());
        assertEquals(2, profile.getColor());
        List<PanicAction> actions = db.getAllPanicActionsById(context, profile.getId());
        assertEquals(2, actions.size());
        assertEquals(0, actions.get(0).TYPE);
        assertEquals("parent@example.org", actions.get(0).getContact());
        assertEquals("Help", actions.get(0).getHeader());
        assertEquals(1, actions.get(1).TYPE);
        assertNull(db.getPanicProfileByWidgetId(42));
    }

    @Test
    public void profilesWithoutTitleOrActionsArePrunedWhenListed() {
        PanicProfilesDB db = new PanicProfilesDB(context);
        int kept = (int) db.addPanicProfile(new PanicProfile(0, "Work", 0, 1));
        db.addPanicAction(action(kept, 1, "+4915112345678"));
        // One profile has an empty title and one has no actions. Listing drops both.
        db.addPanicProfile(new PanicProfile(0, "", 0, 2));
        db.addPanicProfile(new PanicProfile(0, "No actions", 0, 3));

        List<PanicProfile> profiles = db.getAllPanicProfiles(context);
        assertEquals(1, profiles.size());
        assertEquals("Work", profiles.get(0).getTitle());
        // Pruning deletes the rows, not just hides them, so widget ids 2 and 3 no longer resolve.
        assertNull(db.getPanicProfileByWidgetId(2));
        assertNull(db.getPanicProfileByWidgetId(3));
    }
}
