package de.melteza.mobilesecurity.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The screen shown after a permission was denied for good sends the user to the app's system settings. */
@RunWith(RobolectricTestRunner.class)
public class PermissionSystemConfigActivityTest {

    /**
     * Starts the screen through create, start and resume, with an explicit intent and no extras.
     */
    private static ActivityController<PermissionSystemConfigActivity> start() {
        Application app = ApplicationProvider.getApplicationContext();
        return Robolectric.buildActivity(PermissionSystemConfigActivity.class,
                new Intent(app, PermissionSystemConfigActivity.class)).setup();
    }

    @Test
    public void openButtonOpensTheAppsSystemSettingsAndCloses() {
        PermissionSystemConfigActivity activity = start().get();
        TextView text = activity.findViewById(R.id.permission_system_config_text);
        assertEquals(activity.getString(R.string.permission_system_config_text), text.getText().toString());

        activity.findViewById(R.id.permission_system_config_open).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The settings page is the one for this app's own package.
        assertEquals("package:" + activity.getPackageName(), next.getData().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesWithoutOpeningTheSettings() {
        PermissionSystemConfigActivity activity = start().get();

        activity.findViewById(R.id.permission_system_config_cancel).performClick();

        // Cancel opens nothing, not even the settings.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
