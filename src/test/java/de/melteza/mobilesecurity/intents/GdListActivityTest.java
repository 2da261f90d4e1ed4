/*
 * Checks that the list base activity, started by a plain intent with an AppCompat theme that has
 * no built-in action bar, still has a support action bar showing both the home element and the
 * title.
 */
package de.melteza.mobilesecurity.intents;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.ActionBar;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The base activity for list screens, started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class GdListActivityTest {

    @Test
    public void itOpensWithHomeAndTitleShownInTheActionBar() {
        Application app = ApplicationProvider.getApplicationContext();
        ActivityController<GdListActivity> controller = Robolectric.buildActivity(GdListActivity.class, new Intent(app, GdListActivity.class));
        // The theme is set on the not yet created activity, before setup() runs onCreate, because
        // the action bar is built from the theme during creation.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar); // as the toolbar screens have
        GdListActivity activity = controller.setup().get();

        // Masking with both flags ignores every other display option, so the assertion passes only
        // when both are set, whatever else is on.
        int shown = ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE;
        assertEquals(shown, activity.getSupportActionBar().getDisplayOptions() & shown);
    }
}
