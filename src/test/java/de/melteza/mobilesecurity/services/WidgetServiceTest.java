package de.melteza.mobilesecurity.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.ProfileSelector;
import de.melteza.mobilesecurity.mms.ProfileWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The profile widget's tap: the widget service opens the profile choice, which lists the stored profiles. */
@RunWith(RobolectricTestRunner.class)
public class WidgetServiceTest {

    @Test
    public void theWidgetTapOpensTheProfileChoiceWithTheDefaultProfile() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent tap = new Intent(app, WidgetService.class).setAction(ProfileWidgetProvider.CHOOSE_PROFILE + "Private");
        Robolectric.buildService(WidgetService.class, tap).create().startCommand(0, 1);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ProfileSelector.class.getName(), opened.getComponent().getClassName());
        ProfileSelector selector = Robolectric.buildActivity(ProfileSelector.class, opened).setup().get();

        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        ListView profiles = choice.getListView();
        assertEquals(1, profiles.getAdapter().getCount());
        assertTrue(profiles.getAdapter().getItem(0).toString().startsWith(app.getString(R.string.default_profile)));
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(selector.isFinishing());
    }
}
