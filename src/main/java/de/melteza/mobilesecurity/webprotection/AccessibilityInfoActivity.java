/*
 * Walks the user to the system accessibility settings to switch the accessibility service on or
 * off, then records the outcome. onCreate reads the boolean ARG_REQUEST extra, marks in
 * preferences that the app is waiting for the user, and shows an AccessibilityInfoDialog of the
 * matching type. The dialog's OK button starts the settings screen with REQUEST_CODE.
 * onActivityResult then sets the Webshield flag from the service's real state, clears the waiting
 * flag and closes the activity.
 */
package de.melteza.mobilesecurity.webprotection;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

import de.melteza.mobilesecurity.materialdesign.GdToolbarActivity;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

/**
 * Activity for guiding the user to the screen, where the accessibility settings can be edited.
 * The extra ARG_REQUEST tells whether the service should be enabled or disabled.
 */
public class AccessibilityInfoActivity extends GdToolbarActivity {

    /**
     * Passed to the dialog, which starts the settings screen with it, so the result comes back to
     * onActivityResult here.
     */
    private static final int REQUEST_CODE = 42;
    public static final String ARG_REQUEST = "argRequest";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();

        final Intent intent = getIntent();
        // Without the extra there is nothing to ask the user, so the activity closes at once.
        if (intent != null && intent.hasExtra(ARG_REQUEST)) {
            MobileSecurityPreferences prefs = new MobileSecurityPreferences(this);
            prefs.setWaitingForUserToEnOrDisableAccessibilityService(true);

            final boolean enableRequest = intent.getBooleanExtra(ARG_REQUEST, GdAccessibilityService.isEnabled(this));
            if (enableRequest) {
                requestAccessibilityService();
            } else {
                cancelAccessibilityService();
            }
        } else {
            finish();
        }
    }

    private void cancelAccessibilityService() {
        final DialogFragment d = AccessibilityInfoDialog.newInstance(REQUEST_CODE, AccessibilityInfoDialog.DISABLE);
        d.show(getSupportFragmentManager(), AccessibilityInfoDialog.TAG);
    }

    private void requestAccessibilityService() {
        final DialogFragment d = AccessibilityInfoDialog.newInstance(REQUEST_CODE, AccessibilityInfoDialog.ENABLE);
        d.show(getSupportFragmentManager(), AccessibilityInfoDialog.TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final MobileSecurityPreferences prefs = new MobileSecurityPreferences(this);
        switch (requestCode) {
            // The Webshield flag follows whether the service is enabled once the user returns, not
            // the result code.
            case REQUEST_CODE: {
                if (GdAccessibilityService.isEnabled(this)) {
                    prefs.setWebshieldActivated(true);
                } else {
                    prefs.setWebshieldActivated(false);
                }
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }

        // Runs for every request code, so any result ends the wait and closes the activity.
        prefs.setWaitingForUserToEnOrDisableAccessibilityService(false);
        finish();
    }
}
