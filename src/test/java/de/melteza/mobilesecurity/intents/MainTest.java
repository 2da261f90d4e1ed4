package de.melteza.mobilesecurity.intents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.antitheft.IntroFragment;
import de.melteza.mobilesecurity.scan.LogEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older main screen, as the older log's entries open it. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void theSimChangedLogEntryOpensTheAntiTheftIntro() {
        // the log list's screen, on which the entry is clicked
        Activity logScreen = Robolectric.buildActivity(Activity.class).setup().get();
        LogEntry entry = new LogEntry();
        entry.setMessageID(LogEntry.ENTRY_MSG_SIM_CHANGED);
        // For this message id the click needs only the host activity, so the other two arguments
        // are null.
        entry.onClick(logScreen, null, null);

        Intent started = shadowOf(logScreen).getNextStartedActivity();
        assertEquals(Main.class.getName(), started.getComponent().getClassName());
        // The captured intent is used as it is, so the extras LogEntry put in it decide which item
        // Main shows.
        Main main = Robolectric.buildActivity(Main.class, started).setup().get();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_old_content) instanceof IntroFragment);
        // Item 4 is the item showing the anti-theft intro, and activeItem is static and was set by
        // this Main.
        assertEquals(4, Main.activeItem);
    }
}
