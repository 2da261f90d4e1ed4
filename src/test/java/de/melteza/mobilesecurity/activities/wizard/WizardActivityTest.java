package de.melteza.mobilesecurity.activities.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.AccountManagementPre;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The older first-start wizard, started by its intent: its EULA consent before the account screen. */
@RunWith(RobolectricTestRunner.class)
public class WizardActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    private WizardActivity start() {
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, new Intent(app, WizardActivity.class)).setup().get();
        // Runs work posted while the wizard was set up.
        ShadowLooper.idleMainLooper();
        return wizard;
    }

    @Test
    public void afterTheEulaIsAcceptedTheUnlockChoiceOpensTheAccountScreen() {
        // Granted before start(), so the grant is in place when the activity is created.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WizardActivity wizard = start();
        CheckBox consent = wizard.findViewById(R.id.wizard_accman_register_checkbox_eula);
        // The box starts unticked. In this test it is ticked only by accepting the EULA dialog.
        assertFalse(consent.isChecked());

        // Clicking the EULA text opens the dialog. Its positive button both ticks the box and
        // stores the acceptance.
        wizard.findViewById(R.id.wizard_accman_txt_eula).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(consent.isChecked());
        assertTrue(new MobileSecurityPreferences(wizard).isEulaAccepted());

        wizard.findViewById(R.id.checkbox_unlock).performClick();
        wizard.findViewById(R.id.wizard_bt_configure).performClick();
        Intent account = shadowOf(wizard).getNextStartedActivity();
        assertEquals(AccountManagementPre.class.getName(), account.getComponent().getClassName());
        // The extra tells the account screen that the wizard started it.
        assertTrue(account.getBooleanExtra("STARTED_FROM_WIZARD", false));
    }

    @Test
    public void withoutTheEulaTheUnlockChoiceOnlyWarns() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WizardActivity wizard = start();
        // Configure without acceptance shows only a warning toast. The null at the end shows no
        // activity was started.
        wizard.findViewById(R.id.checkbox_unlock).performClick();
        wizard.findViewById(R.id.wizard_bt_configure).performClick();

        assertEquals(wizard.getString(R.string.wizard_eula_not_accpted_warning), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wizard).getNextStartedActivity());
    }
}
