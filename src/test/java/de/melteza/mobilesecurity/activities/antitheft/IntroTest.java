/*
 * Each of three tests starts the Intro activity from an explicit intent under Robolectric. Without
 * the contacts and fine location permissions, the screen shows its code form and launches
 * PermissionsHelperActivity asking for both. With both granted, an invalid email plus a click in
 * the toolbar's OK action view raises IntroFragment's alert and leaves the stored email empty. The
 * last case runs the test email's background work inline, destroys the screen, and then drains the
 * main looper; it passes when that late completion throws nothing.
 */
package de.melteza.mobilesecurity.activities.antitheft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The older anti-theft's setup screen, as its settings start it. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void itShowsTheCodeFormAndAsksForTheContactsAndLocationPermissions() {
        Application app = ApplicationProvider.getApplicationContext();
        Intro intro = Robolectric.buildActivity(Intro.class, new Intent(app, Intro.class)).setup().get();

        assertNotNull(intro.findViewById(R.id.antitheft_password));
        Intent asked = shadowOf(intro).getNextStartedActivity();
        assertEquals(PermissionsHelperActivity.class.getName(), asked.getComponent().getClassName());
        // assertArrayEquals also checks order: contacts first, then fine location.
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION},
                asked.getStringArrayExtra("permissions"));
    }

    @Test
    public void aFormWithAnErrorIsNotSaved() {
        Application app = ApplicationProvider.getApplicationContext();
        // The grant comes before setup, so both permissions are already held when the screen
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION);
        Intro intro = Robolectric.buildActivity(Intro.class, new Intent(app, Intro.class)).setup().get();

        ((EditText) intro.findViewById(R.id.antitheft_email)).setText("not an address");
        // This runs the main-looper work queued by building the screen and by setText, before the
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = intro.findViewById(R.id.toolbar);
        ViewGroup buttons = toolbar.getMenu().findItem(R.id.btnOk).getActionView().findViewById(R.id.button_layout);
        buttons.getChildAt(2).performClick();

        assertTrue(IntroFragment.alert.isShowing());
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        // An empty stored email shows the form was not saved.
        assertEquals("", prefs.getAppProtectionEmail());
    }

    @Test
    public void aTestEmailThatEndsAfterTheScreenIsLeftIsDropped() {
        Application app = ApplicationProvider.getApplicationContext();
        ActivityController<Intro> controller = Robolectric.buildActivity(Intro.class, new Intent(app, Intro.class)).setup();
        IntroFragment fragment = (IntroFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.antitheft_intro_activity_fragment);
        // The send runs at once; its end reaches the screen later.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        fragment.testEmail();

        // The screen is destroyed before the looper runs, so the send's completion arrives after
        // the screen is gone.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
