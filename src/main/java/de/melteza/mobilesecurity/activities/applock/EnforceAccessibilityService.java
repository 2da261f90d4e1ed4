package de.melteza.mobilesecurity.activities.applock;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.GdActivity;
import de.melteza.mobilesecurity.webprotection.GdAccessibilityService;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

/**
 * Activity which shows the accessibility info dialog selected by the {@link #ID} extra. The dialog
 * informs the user and redirects the user to the accessibility settings of the phone.
 */
public class EnforceAccessibilityService extends GdActivity {

    /**
     * Key for intent extras. Value is returned as type int.
     */
    public static final String ID = "_ID";

    /**
     * Value of key {@value #ID} for starting with the right dialog
     */
    public static final int REQUEST_ACTIVATION = 1, REQUEST_PHISHING = 2, CHROME_INFO = 3;

    /**
     * Request code which is used for the calling intent.
     */
    private static final int REQUEST_CODE = 42;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog);

        // A missing or unknown ID leaves id at 0, which matches no case in createDialog, so no
        // dialog is shown and the activity just shows its layout.
        int id = 0;
        final Bundle data = getIntent().getExtras();
        if (data != null && data.containsKey(ID)) {
            id = data.getInt(ID);
        }

        createDialog(id);
    }

    @Override
    public boolean useToolbar() {
        return false;
    }

    /**
     * Creates a new dialog fragment with given ID for specifying the type of the dialog.
     * @param id    the dialog id
     * @return the corresponding dialog. Returns null if the id is not supported in this method.
     */
    private DialogFragment createDialog(int id) {
        AccessibilityInfoDialog.DialogType dialogType;
        DialogFragment dialog = null;
        switch (id) {
            case REQUEST_ACTIVATION:
                dialogType = AccessibilityInfoDialog.DialogType.ENABLE_APP_LOCK_LOLLIPOP_FOR_MMS;
                // A null target sends the settings result to this activity's onActivityResult
                // under REQUEST_CODE.
                dialog = AccessibilityInfoDialog.newInstance(null, REQUEST_CODE, dialogType);
                dialog.show(getSupportFragmentManager(), EnforceAccessibilityService.class.getSimpleName());
                break;
            case REQUEST_PHISHING:
                dialogType = AccessibilityInfoDialog.DialogType.ACCESSIBILITY_SERVICE_DISABLED;
                dialog = AccessibilityInfoDialog.newInstance(null, REQUEST_CODE, dialogType);
                dialog.show(getSupportFragmentManager(), EnforceAccessibilityService.class.getSimpleName());
                break;
            case CHROME_INFO:
                dialogType = AccessibilityInfoDialog.DialogType.CHROME_INFO;
                dialog = AccessibilityInfoDialog.newInstance(null, REQUEST_CODE, dialogType);
                dialog.show(getSupportFragmentManager(), EnforceAccessibilityService.class.getSimpleName());
                break;
        }
        return dialog;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The webshield flag follows the real service state, so a user who leaves settings
            // without enabling the service gets the flag reset to false.
            case REQUEST_CODE:
                new MobileSecurityPreferences(this).setWebshieldActivated(GdAccessibilityService.isEnabled(this));
                // The activity exists only for the dialog, so it closes once settings returns.
                finish();
                break;
        }
    }
}
