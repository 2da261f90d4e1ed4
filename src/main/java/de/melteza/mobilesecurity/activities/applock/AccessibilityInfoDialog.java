/*
 * Shows a dialog that cannot be dismissed by back press or outside touch, chosen by a DialogType,
 * and in most cases opens the system accessibility settings via startActivityForResult when
 * confirmed. newInstance stores the type ordinal and the request code in the fragment arguments,
 * and onCreateDialog decodes the ordinal and hands off to one of four builders. The settings
 * result goes to the target fragment when one was given, otherwise to the hosting activity. The
 * Chrome info dialog and the negative button of the yes/no dialog finish the hosting activity
 * instead of opening settings.
 */
package de.melteza.mobilesecurity.activities.applock;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

/**
 * Dialog fragment to show information regarding the use of the accessibility service of the app and
 * to navigate to the settings when the dialog is confirmed.
 */
public class AccessibilityInfoDialog extends DialogFragment {
    /**
     * Simple class name, usable as the fragment manager tag when showing this dialog.
     */
    public static final String TAG = AccessibilityInfoDialog.class.getSimpleName();

    /**
     * Constants travel through the arguments by ordinal, so newInstance and onCreateDialog depend
     * on the same declaration order.
     */
    public enum DialogType {
        DISABLE_ACCESSIBILITY_SERVICE,
        ENABLE_ACCESSIBILITY_SERVICE,
        ENABLE_ACCESSIBILITY_SERVICE_FOR_WEB_PROTECTION,
        ENABLE_APP_LOCK_LOLLIPOP,
        ENABLE_APP_LOCK_LOLLIPOP_FOR_MMS,
        ACCESSIBILITY_SERVICE_DISABLED,
        CHROME_INFO;

        /**
         * Maps an ordinal back to its constant, for example 6 to CHROME_INFO; -1 or 7 throws, and
         * a bundle lacking TYPE_DATA yields getInt's default 0, which maps to
         * DISABLE_ACCESSIBILITY_SERVICE.
         */
        private static DialogType valueOf(int i) {
            DialogType[] dialogTypes = DialogType.values();
            if (i < 0 || i >= dialogTypes.length) {
                throw new IndexOutOfBoundsException();
            }
            return dialogTypes[i];
        }
    }

    /**
     * Argument keys written by newInstance and read in onCreateDialog and
     * redirectToAccessibilitySettings.
     */
    private static final String TYPE_DATA = "TYPE_DATA";
    private static final String TARGET_REQUEST_CODE = "TARGET_REQUEST_CODE";

    /**
     * Creates a new fragment with given params.
     * @param target    The fragments target for onActivityResult if the result depends on another fragment.
     *                  Otherwise set to 'null' if the result should be send to the activity
     * @param requestCode The requestcode given to the fragment
     * @param type      The type of the dialog
     * @return the newly created fragment
     */
    public static AccessibilityInfoDialog newInstance(Fragment target, int requestCode, DialogType type) {
        Bundle args = new Bundle();
        args.putInt(TYPE_DATA, type.ordinal());
        // Stored in the arguments too, because redirectToAccessibilitySettings reads the code from
        // here rather than from the target fragment, so the activity path also gets it.
        args.putInt(TARGET_REQUEST_CODE, requestCode);
        AccessibilityInfoDialog dialog = new AccessibilityInfoDialog();
        dialog.setArguments(args);
        // A null target leaves no target fragment, which sends the settings result to the
        // activity.
        dialog.setTargetFragment(target, requestCode);
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;
        // Fragment-level non-cancelable so the back key cannot close it; only the buttons end the
        // dialog.
        setCancelable(false);

        // getArguments is only populated when the fragment came from newInstance, so constructing
        // it directly fails here.
        switch (DialogType.valueOf(getArguments().getInt(TYPE_DATA))) {
            case DISABLE_ACCESSIBILITY_SERVICE:
                dialog = createInfoDialog(R.string.dialog_accessibility_info_deactivate);
                break;
            case ENABLE_ACCESSIBILITY_SERVICE:
                dialog = createInfoDialog(R.string.dialog_accessibility_info_activate);
                break;
            case ENABLE_ACCESSIBILITY_SERVICE_FOR_WEB_PROTECTION:
                // Same message as ENABLE_ACCESSIBILITY_SERVICE, but confirming also records web
                // protection as activated.
                dialog = createInfoDialogWebProtection(R.string.dialog_accessibility_info_activate);
                break;
            case ENABLE_APP_LOCK_LOLLIPOP:
                dialog = createInfoDialog(R.string.dialog_accessibility_for_lollipop);
                break;
            case ENABLE_APP_LOCK_LOLLIPOP_FOR_MMS:
                dialog = createInfoDialog(R.string.dialog_accessibility_for_lollipop_mms);
                break;
            case ACCESSIBILITY_SERVICE_DISABLED:
                // The only type offering a way out without going to settings: the negative button
                // finishes the activity.
                dialog = createYesNoDialog(R.string.dialog_accessibility_info_phishing,
                        R.string.dialog_accessibility_info_phishing_btn_enable,
                        R.string.dialog_accessibility_info_phishing_btn_disable);
                break;
            case CHROME_INFO:
                dialog = createChromeInfoDialog();
                break;
            default:
                dialog = createInfoDialog(0);
                break;
        }

        return dialog;
    }
    /**
     * One OK button that opens accessibility settings; the builder, dialog and fragment are all
     * set non-cancelable so OK is the only exit.
     */
    private Dialog createInfoDialog(@StringRes int text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(text)
                .setCancelable(false)
                .setTitle(R.string.app_name)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               redirectToAccessibilitySettings();
                           }
                       }
                );

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    private Dialog createInfoDialogWebProtection(@StringRes int text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(text)
                .setCancelable(false)
                .setTitle(R.string.app_name)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               redirectToAccessibilitySettings();
                               // Written as soon as OK is tapped, whatever the user then does in
                               // the settings screen.
                               new MobileSecurityPreferences(getActivity()).setWebshieldActivated(true);
                           }
                       }
                );

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    private Dialog createChromeInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflated without a parent; the builder attaches it as the dialog's custom view below the
        // message.
        final View layout = LayoutInflater.from(getActivity()).inflate(R.layout.antiphishing_chrome_info_dialog, null);
        final MobileSecurityPreferences prefs = new MobileSecurityPreferences(getActivity());
        final CheckBox dontShowAgain = (CheckBox) layout.findViewById(R.id.chbDontShowAgain);
        // Starts unchecked every time the dialog is built, regardless of the stored preference.
        dontShowAgain.setChecked(false);

        builder.setView(layout).setTitle(R.string.app_name)
                .setMessage(R.string.webprotection_chrome_info)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a checked box writes the preference; leaving it unchecked keeps
                        // whatever value was stored before.
                        if (dontShowAgain.isChecked()) {
                            prefs.setShowChromeInfo(false);
                        }
                        // No settings screen is opened here; confirming simply closes the hosting
                        // activity.
                        getActivity().finish();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * Positive button opens accessibility settings, negative button cancels and finishes the
     * hosting activity.
     */
    private Dialog createYesNoDialog(@StringRes int text, @StringRes int positiveText, @StringRes int negativeText) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder
                .setCancelable(false)
                .setMessage(text)
                .setTitle(R.string.app_name)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Dismissed before launching settings so the dialog is gone when the user
                        // returns.
                        dialog.dismiss();
                        redirectToAccessibilitySettings();
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel triggers the dialog's cancel handling before the hosting activity
                        // is finished.
                        dialog.cancel();
                        getActivity().finish();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }

    /**
     * Method for redirection to settings via startActivityForResult with the given TARGET_REQUEST_CODE
     * If targetfragment is set the androids support for onActivityResult is used. Otherwise the
     * activities method.
     */
    private void redirectToAccessibilitySettings() {
        final Intent settingsIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // When a target fragment was set in newInstance, its onActivityResult receives the result
        // with the stored request code; otherwise the activity's does.
        if (getTargetFragment() != null) {
            getTargetFragment().startActivityForResult(settingsIntent, getArguments().getInt(TARGET_REQUEST_CODE));
        } else {
            getActivity().startActivityForResult(settingsIntent, getArguments().getInt(TARGET_REQUEST_CODE));
        }
    }
}
