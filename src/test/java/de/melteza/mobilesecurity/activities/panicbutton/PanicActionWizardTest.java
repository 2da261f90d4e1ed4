package de.melteza.mobilesecurity.activities.panicbutton;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The panic action wizard: kind, text, recipient; the finished action is stored with its profile. */
@RunWith(RobolectricTestRunner.class)
public class PanicActionWizardTest {

    @Test
    public void theThreeStepsStoreAnEmailActionForTheProfile() {
        Application app = ApplicationProvider.getApplicationContext();
        PanicProfilesDB db = new PanicProfilesDB(app);
        // addPanicProfile returns the new row id as a long. The action stores it as an int. The
        // profile has title "Home", color 2 and widget id 41.
        int profileId = (int) db.addPanicProfile(new PanicProfile(0, "Home", 2, 41));
        PanicAction action = new PanicAction();
        action.setProfileId(profileId);

        PanicActionWizardOne one = Robolectric.buildActivity(PanicActionWizardOne.class,
                new Intent(app, PanicActionWizardOne.class).putExtra("panicAction", action)).setup().get();
        // The kind list is the first child of the content view. Position 0 is the e-mail kind, as
        // the stored TYPE 0 and the address contact confirm.
        ListView kinds = (ListView) ((android.view.ViewGroup) one.findViewById(R.id.content)).getChildAt(0);
        kinds.performItemClick(null, 0, 0);
        Intent toTwo = shadowOf(one).getNextStartedActivity();
        assertEquals(PanicActionWizardTwo.class.getName(), toTwo.getComponent().getClassName());

        PanicActionWizardTwo two = Robolectric.buildActivity(PanicActionWizardTwo.class, toTwo).setup().get();
        ((EditText) two.findViewById(R.id.editTextContentHeader)).setText("Help");
        ((EditText) two.findViewById(R.id.editTextContent)).setText("Please call me");
        two.findViewById(R.id.buttonAdd).performClick();
        Intent toThree = shadowOf(two).getNextStartedActivity();

        PanicActionWizardThree three = Robolectric.buildActivity(PanicActionWizardThree.class, toThree).setup().get();
        ((EditText) three.findViewById(R.id.editTextNumber)).setText("not an address");
        three.findViewById(R.id.buttonAdd).performClick();
        // A contact that is not an e-mail address is refused and nothing is stored. The same
        // screen then takes a second try.
        assertEquals(0, db.getAllPanicActionsById(app, profileId).size());

        ((EditText) three.findViewById(R.id.editTextNumber)).setText("friend@example.org");
        three.findViewById(R.id.buttonAdd).performClick();
        // Let any work the save posted to the main looper run before the database is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<PanicAction> stored = db.getAllPanicActionsById(app, profileId);
        assertEquals(1, stored.size());
        assertEquals("friend@example.org", stored.get(0).getContact());
        assertEquals("Please call me", stored.get(0).getContent());
        // TYPE is the position picked in step one.
        assertEquals(0, stored.get(0).TYPE);
    }
}
