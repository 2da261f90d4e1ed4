/*
 * Follows the profile widget end to end with Robolectric. The manifest must register
 * ProfileWidgetProvider for widget updates, and the first update must show the default profile. A
 * tap must then start WidgetService, which opens the intents.ProfileSelector activity with its
 * choice dialog. A second test changes the Default configuration's web-protection permissions in
 * the database, then checks that applying the current profile through mms.ProfileSelector copies
 * them into the preferences.
 */
package de.melteza.mobilesecurity.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.intents.ProfileSelector;
import de.melteza.mobilesecurity.services.WidgetService;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

/** The profile widget shows the profile in use; its tap opens the profile choice through the widget service. */
@RunWith(RobolectricTestRunner.class)
public class ProfileWidgetProviderTest {

    @Test
    public void theWidgetShowsTheCurrentProfileAndItsTapOpensTheProfileChoice() {
        Application app = ApplicationProvider.getApplicationContext();
        // Looks for the provider among this package's receivers for APPWIDGET_UPDATE; without that
        // manifest entry the home screen could not add the widget.
        assertTrue(app.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), 0).stream()
                .anyMatch(r -> r.activityInfo.name.equals(ProfileWidgetProvider.class.getName())));

        // The home screen adds the widget: its provider is asked for the first update.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget runs the provider's update and returns the new widget id; getViewFor then
        // returns the inflated remote views.
        int widgetId = widgets.createWidget(ProfileWidgetProvider.class, R.layout.profile_widget_provider);
        View widget = widgets.getViewFor(widgetId);
        // startsWith is used because the shown text may carry more than the profile name.
        assertTrue(((TextView) widget.findViewById(R.id.current_profile)).getText().toString().startsWith(app.getString(R.string.default_profile)));

        widget.findViewById(R.id.choose_profile).performClick();
        // The tap's pending intent starts a service, not an activity; the next started service is
        // that intent.
        Intent tap = shadowOf(app).getNextStartedService();
        assertEquals(WidgetService.class.getName(), tap.getComponent().getClassName());
        // create, then startCommand with flags 0 and start id 1, runs the service's start handling
        // on the captured intent.
        Robolectric.buildService(WidgetService.class, tap).create().startCommand(0, 1);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ProfileSelector.class.getName(), opened.getComponent().getClassName());
        // setup() resumes the activity, which shows the choice as an AlertDialog.
        ProfileSelector selector = Robolectric.buildActivity(ProfileSelector.class, opened).setup().get();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        ListView profiles = choice.getListView();
        // A fresh install has only the default profile.
        assertEquals(1, profiles.getAdapter().getCount());
        assertTrue(profiles.getAdapter().getItem(0).toString().startsWith(app.getString(R.string.default_profile)));
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the click before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(selector.isFinishing());
    }

    @Test
    public void applyingTheProfileLoadsTheWebProtectionPermissionsOfItsConfiguration() {
        Application app = ApplicationProvider.getApplicationContext();
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        // getDatabase creates the database with its Default configuration first, so the update
        // finds its row; the value written here is the one checked below.
        DatabaseHelper.getDatabase(app, "test").execSQL("UPDATE antiphishingconfig SET permissions = 5 WHERE configuration = 'Default'");

        // Fully qualified because the imported ProfileSelector is the activity in intents; this
        // one takes a context and applies a profile by name, and its apply must return true.
        assertTrue(new de.melteza.mobilesecurity.mms.ProfileSelector(app).apply(prefs.getProfile()));
        assertEquals(5, prefs.getAntiphishingPermissions());
    }
}
