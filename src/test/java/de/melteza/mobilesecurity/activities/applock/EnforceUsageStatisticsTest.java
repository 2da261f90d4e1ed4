package de.melteza.mobilesecurity.activities.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app lock's prompts: usage access and the accessibility service, each opening the system's settings screen. */
@RunWith(RobolectricTestRunner.class)
public class EnforceUsageStatisticsTest {

    @Test
    public void theWebShieldPromptOpensTheAccessibilitySettingsAndTheReturnRecordsTheServiceState() {
        Application app = ApplicationProvider.getApplicationContext();
        // The web shield flag would be set when the user switched it on; the service is not enabled.
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(app);
        prefs.setWebshieldActivated(true);
        // The ID extra chooses which prompt is shown; REQUEST_PHISHING is the web shield's.
        Intent intent = new Intent(app, EnforceAccessibilityService.class)
                .putExtra(EnforceAccessibilityService.ID, EnforceAccessibilityService.REQUEST_PHISHING);
        EnforceAccessibilityService prompt = Robolectric.buildActivity(EnforceAccessibilityService.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog is shown under the activity's simple class name as its tag.
        DialogFragment dialog = (DialogFragment) prompt.getSupportFragmentManager()
                .findFragmentByTag(EnforceAccessibilityService.class.getSimpleName());
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings screen is started for a result, which is what lets the return be delivered
        // below.
        Intent settings = shadowOf(prompt).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());

        // The result is delivered for the same intent as the request; the settings screen returns
        // RESULT_CANCELED.
        shadowOf(prompt).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        // The flag set above is cleared because the accessibility service is not enabled on
        // return.
        assertFalse(prefs.isWebshieldActivated());
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void okOpensTheUsageAccessSettings() {
        Application app = ApplicationProvider.getApplicationContext();
        // The device offers the usage access settings screen; access is not granted yet.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);

        // The static starter opens the prompt from the application context, so the started intent
        // is read from the application's shadow.
        EnforceUsageStatistics.startActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        EnforceUsageStatistics prompt = Robolectric.buildActivity(EnforceUsageStatistics.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // This tag is the same string as the class's simple name.
        DialogFragment dialog = (DialogFragment) prompt.getSupportFragmentManager().findFragmentByTag("EnforceUsageStatistics");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK leads to the system's usage access screen registered above.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(prompt).getNextStartedActivity().getAction());
    }
}
