/*
 * Shows a non-cancelable message asking the user to enable or disable the accessibility service
 * and, on OK, opens the system accessibility settings. newInstance stores the dialog type and the
 * caller's request code in the fragment arguments, and onCreateDialog picks the message from the
 * type. The OK handler starts the settings screen from the host activity with the stored code, so
 * the result reaches that activity's onActivityResult.
 */
package de.melteza.mobilesecurity.webprotection;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;

import de.melteza.mobilesecurity.R;

public class AccessibilityInfoDialog extends DialogFragment {

    public static final String TAG = AccessibilityInfoDialog.class.getSimpleName();
    private static final String TARGET_REQUEST_CODE = "TARGET_REQUEST_CODE";
    private static final String TYPE_DATA = "TYPE_DATA";
    public static final int DISABLE = 0;
    public static final int ENABLE = 1;

    /**
     * Values go into the arguments Bundle rather than fields, so they survive the fragment being
     * recreated.
     */
    static AccessibilityInfoDialog newInstance(final int requestCode, final int type) {
        final Bundle data = new Bundle();
        data.putInt(TYPE_DATA, type);
        data.putInt(TARGET_REQUEST_CODE, requestCode);

        final AccessibilityInfoDialog dialog = new AccessibilityInfoDialog();
        dialog.setArguments(data);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int type = getArguments().getInt(TYPE_DATA);
        // Any type other than ENABLE, not only DISABLE, gets the deactivate message.
        if (type != ENABLE) {
            return createInfoDialog(R.string.dialog_accessibility_info_deactivate, false);
        }
        return createInfoDialog(R.string.dialog_accessibility_info_activate, true);
    }

    private Dialog createInfoDialog(final int messageResource, final boolean enable) {
        // Both the fragment and the dialog are made non-cancelable and outside touches are
        // ignored, so OK is the only way out.
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(messageResource)
                .setCancelable(false)
                .setTitle(R.string.app_name)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        redirectToAccessibilitySettings();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        return alert;
    }

    private void redirectToAccessibilitySettings() {
        // start system accessibility settings activity
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // Started from the activity, not the fragment, so the result goes to the activity's
        // onActivityResult under the stored code.
        getActivity().startActivityForResult(intent, getArguments().getInt(TARGET_REQUEST_CODE));
    }
}
