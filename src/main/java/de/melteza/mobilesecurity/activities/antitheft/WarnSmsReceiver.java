/*
 * Shows one alert listing the apps SettingsFragment reports as SMS receivers, joined with commas.
 * The activity exists only to host the dialog and finishes when the dialog is dismissed. Only the
 * OK button records the check in the preferences; closing the dialog any other way records
 * nothing.
 */
package de.melteza.mobilesecurity.activities.antitheft;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

/**
 * Warns that other apps receive SMS before this one (their receivers have the highest priority)
 * and may swallow the anti-theft SMS commands; names them. Confirming it marks the check as done,
 * so the anti-theft screens don't show it again.
 */
public class WarnSmsReceiver extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String receivers = TextUtils.join(", ", SettingsFragment.getSmsReceivers(this, true));
        new AlertDialog.Builder(this)
                .setTitle(R.string.warn_sms_receiver_title)
                .setMessage(getString(R.string.warn_sms_receiver_text, receivers))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button's listener runs before the dialog dismisses itself, so the
                        // flag is saved before finish is called.
                        new MobileSecurityPreferences(WarnSmsReceiver.this).setCheckedForSMSReceivers(true);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Every dismissal, by OK or otherwise, ends the activity, which has no
                        // layout of its own.
                        finish();
                    }
                })
                .show();
    }
}
