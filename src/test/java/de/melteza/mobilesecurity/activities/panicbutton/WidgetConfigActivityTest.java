/*
 * Drives the panic widget's configure screen the way a widget host starts it. The test resolves
 * ACTION_APPWIDGET_CONFIGURE within the app's own package and starts that activity with widget id
 * 7. It then walks through PanicActionWizardOne, Two and Three, each built from the intent the
 * previous screen queued, so the path between screens is the app's own. The saved profile and its
 * action are read back through PanicProfilesDB by widget id, and the activity must finish with
 * RESULT_OK carrying the same id. The second test finds the screen's unsaved profile under widget
 * id 0 and checks that an action stored for it is still listed after a recreate.
 */
package de.melteza.mobilesecurity.activities.panicbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The panic widgets' configure screen, started as the widget host starts it: a new profile gets an action and is saved for the widget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigActivityTest {

    @Test
    public void aNewWidgetsProfileIsSavedWithItsAction() {
        Application app = ApplicationProvider.getApplicationContext();
        // The wizard needs these; the system grants them.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(app.getPackageName());
        List<ResolveInfo> screens = app.getPackageManager().queryIntentActivities(configure, 0);
        // The first activity resolved for the configure action in this package must be
        // WidgetConfigActivity; get(0) throws if the manifest declares none.
        assertEquals(WidgetConfigActivity.class.getName(), screens.get(0).activityInfo.name);
        // Widget id 7 is checked again at the end, both in the stored profile and in the result
        // intent.
        configure.setClassName(app, screens.get(0).activityInfo.name).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);

        ActivityController<WidgetConfigActivity> controller = Robolectric.buildActivity(WidgetConfigActivity.class, configure).setup();
        WidgetConfigActivity config = controller.get();
        // Idling runs the work the screen posted on start, which includes queuing the wizard for a
        // new widget.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Lifecycle.State.RESUMED, config.getLifecycle().getCurrentState());
        assertEquals(app.getString(R.string.panic_header), ((TextView) config.findViewById(R.id.widget_config_header)).getText().toString());
        assertTrue(((ViewGroup) config.findViewById(R.id.colors_layout)).getChildAt(9).isShown());

        // A new widget opens the action wizard at once: an e-mail action.
        Intent toOne = shadowOf(config).getNextStartedActivity();
        assertEquals(PanicActionWizardOne.class.getName(), toOne.getComponent().getClassName());
        // The configure screen is paused while the wizard covers it; its later resume is what
        // reloads the action list.
        controller.pause();
        PanicActionWizardOne one = Robolectric.buildActivity(PanicActionWizardOne.class, toOne).setup().get();
        ((ListView) ((ViewGroup) one.findViewById(R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        PanicActionWizardTwo two = Robolectric.buildActivity(PanicActionWizardTwo.class, shadowOf(one).getNextStartedActivity()).setup().get();
        ((EditText) two.findViewById(R.id.editTextContentHeader)).setText("Help");
        ((EditText) two.findViewById(R.id.editTextContent)).setText("Please call me");
        two.findViewById(R.id.buttonAdd).performClick();
        PanicActionWizardThree three = Robolectric.buildActivity(PanicActionWizardThree.class, shadowOf(two).getNextStartedActivity()).setup().get();
        ((EditText) three.findViewById(R.id.editTextNumber)).setText("friend@example.org");
        three.findViewById(R.id.buttonAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // On resume the screen reloads the new profile's actions from the database, so the one
        // action the wizard stored is listed.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) config.findViewById(R.id.listView)).getAdapter().getCount());
        ((EditText) config.findViewById(R.id.editTextName)).setText("Home");
        Toolbar toolbar = config.findViewById(R.id.toolbar);
        ViewGroup buttons = toolbar.getMenu().findItem(R.id.btnOk).getActionView().findViewById(R.id.button_layout);
        // The third child of the toolbar's button layout is the confirm button; clicking it saves
        // the profile under widget id 7 and finishes with the result.
        buttons.getChildAt(2).performClick();

        PanicProfile saved = new PanicProfilesDB(app).getPanicProfileByWidgetId(7);
        assertEquals("Home", saved.getTitle());
        List<PanicAction> actions = new PanicProfilesDB(app).getAllPanicActionsById(app, saved.getId());
        assertEquals(1, actions.size());
        assertEquals("friend@example.org", actions.get(0).getContact());
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(7, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(config.isFinishing());
    }

    @Test
    public void aNewWidgetsProfileAndItsActionOutlastARotation() {
        Application app = ApplicationProvider.getApplicationContext();
        ActivityController<WidgetConfigActivity> controller = Robolectric.buildActivity(WidgetConfigActivity.class,
                new Intent(app, WidgetConfigActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)).setup();
        // The action the wizard adds to the screen's new profile.
        PanicProfilesDB db = new PanicProfilesDB(app);
        PanicAction action = new PanicAction();
        // The action's title is the first entry of the panic_button_profiles array, set through
        // the context-taking setter.
        action.setTitle(app, app.getResources().getStringArray(R.array.panic_button_profiles)[0]);
        action.setContact("friend@example.org");
        // Before it is saved, the screen's new profile is stored under widget id 0, not under the
        // 7 from the intent.
        action.setProfileId(db.getPanicProfileByWidgetId(0).getId());
        db.addPanicAction(action);

        // recreate destroys the activity and builds a new one, so the count must come from the
        // database rather than from the old screen's list.
        controller.recreate();
        assertEquals(1, ((ListView) controller.get().findViewById(R.id.listView)).getAdapter().getCount());
        controller.pause().stop().destroy();
    }
}
