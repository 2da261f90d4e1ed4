package de.melteza.mobilesecurity.activities.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app lock's password and security question form: what it refuses and what it stores. */
@RunWith(RobolectricTestRunner.class)
public class AppLockSettingsTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private MobileSecurityPreferences prefs;
    private Settings settings;
    private SettingsFragment form;

    @Before
    public void openTheForm() {
        prefs = new MobileSecurityPreferences(app);
        // The profile's permissions would allow editing and storing the app lock password (bits 2 and 0x40).
        prefs.setApplockPermissions(0xFFFF);
        settings = Robolectric.buildActivity(Settings.class, new Intent(app, Settings.class)).setup().get();
        form = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.applock_settings_fragment);
        // Running the main looper lets the fragment's pending work finish before the first field
        // is typed into.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles after each change so that work the field's listeners post has run before the next
     * step.
     */
    private static void type(Settings settings, int id, String text) {
        ((EditText) settings.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null while no alert is shown; the "ALERT_TAG" tag has to match the one the form
     * shows its alert under.
     */
    private static String errorShown(Settings settings) {
        DialogFragment alert = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("ALERT_TAG");
        if (alert == null) return null;
        return ((TextView) alert.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aRepeatedPasswordMustMatchAndBeSafeBeforeItIsStored() {
        type(settings, R.id.applock_email, "parent@example.org");
        type(settings, R.id.applock_password, "2580");
        type(settings, R.id.applock_repeat_password, "2581");
        // Back is consumed while the form refuses, so the screen stays open and shows the alert.
        assertTrue(form.onBackPressed());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(errorShown(settings).startsWith(app.getString(R.string.applock_error_repeat_wrongly)));
        // The alert is closed before the next attempt, or errorShown would still find the earlier
        // one.
        SettingsFragment.closeDialog();

        // A run of neighbouring digits is too simple, even when repeated correctly.
        type(settings, R.id.applock_password, "1234");
        type(settings, R.id.applock_repeat_password, "1234");
        form.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(errorShown(settings).startsWith(app.getString(R.string.applock_error_password_too_simple)));
        SettingsFragment.closeDialog();
        // Idling after closing lets the dialog fragment's removal complete, so a later null from
        // errorShown means no new alert.
        shadowOf(Looper.getMainLooper()).idle();

        type(settings, R.id.applock_password, "2580");
        type(settings, R.id.applock_repeat_password, "2580");
        form.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // No alert on the third attempt: both fields match and the password is accepted.
        assertNull(errorShown(settings));
        assertEquals("2580", prefs.getApplockPassword());
        assertEquals("parent@example.org", prefs.getAppProtectionEmail());
    }

    @Test
    public void withoutAnEmailTheSecurityQuestionNeedsAnAnswer() {
        // No email is typed in this test, so the form asks for either an email or a security
        // answer.
        type(settings, R.id.applock_password, "2580");
        type(settings, R.id.applock_repeat_password, "2580");
        form.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(errorShown(settings).startsWith(app.getString(R.string.applock_error_enter_email_or_question)));
        SettingsFragment.closeDialog();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the answer is added; the two password fields keep what was typed above.
        type(settings, R.id.applock_answer, "Rex");
        form.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(prefs.getApplockPassword());
        assertEquals("2580", prefs.getApplockPassword());
        assertEquals("Rex", prefs.getAppProtectionAnswer());
        // The first question, as the older lock screen's forgotten-password dialog reads it.
        assertEquals("1", prefs.getAppProtectionQuestion());
    }
}
